package com.baidu.browser.content.videoplayer.cyber;

import com.baidu.browser.core.common.util.Singleton;

/**
 * Makes the one CyberPlayerInstaller on first use.
 */
final class PrefsHolder extends Singleton<CyberPlayerInstaller> {

    @Override
    protected CyberPlayerInstaller create() {
        return new CyberPlayerInstaller((byte) 0);
    }
}
