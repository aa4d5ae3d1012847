package com.baidu.browser.content.videoplayer.cyber;

import com.baidu.browser.core.common.util.Singleton;

/**
 * Makes the one CyberVideoController on first use.
 */
final class ControllerFactory extends Singleton<CyberVideoController> {

    @Override
    protected CyberVideoController create() {
        return new CyberVideoController((byte) 0);
    }
}
