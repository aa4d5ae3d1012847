package com.baidu.browser.homepage.card;

import java.util.List;

/**
 * The site icon data (asset data/siteicons, JSON): the keys that have a bundled subscription
 * icon ("sub") or home icon ("home"), and the map from site keys to remote icons ("map").
 */
final class IconData {

    List<String> sub;

    List<String> home;

    List<IconKey> map;
}
