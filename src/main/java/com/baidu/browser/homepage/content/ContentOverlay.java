package com.baidu.browser.homepage.content;

/**
 * A content page laid over the home screen (e.g. a card's full list); back closes it first.
 */
public final class ContentOverlay {

    private static ContentOverlay instance;

    /** Whether the overlay shows. */
    public boolean showing;

    private ContentOverlay() {
    }

    public static synchronized ContentOverlay getInstance() {
        if (instance == null) {
            instance = new ContentOverlay();
        }
        return instance;
    }

    /** Takes the overlay off the screen. */
    public void hide() {
        showing = false;
    }
}
