package com.baidu.browser.content.picture;

/**
 * A tile that waits for its page: type 200, its picture is loaded (its like strip shows); 201,
 * its picture failed and is loaded again.
 */
final class PendingViewMeta {
    final int columnIndex;
    final int lineIndex;
    final int type;

    PendingViewMeta(int columnIndex, int lineIndex, int type) {
        this.columnIndex = columnIndex;
        this.lineIndex = lineIndex;
        this.type = type;
    }
}
