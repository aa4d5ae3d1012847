#!/usr/bin/env python3
"""Stand-in for the browser's own servers, which can't be had here: the browser server
(http://mobile.example/mbrowser, VersionConfig), its site icon host (s.mobile.example), the video
pages (s.video-host.example, video.host.example) and the reverse-geocoding service that
LocationHelper asks. Not the real thing: it answers the app's requests from the files in data/,
in the formats the app's parsers read.

    python3 stubs/server/server.py [PORT [STAT_LOG]]    (PORT 8901, STAT_LOG stubs/server/stat.log)

The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the
requests carry whole URLs and are routed by host and path; direct requests (Host header) work too.
Paths under http://mobile.example/mbrowser:
  /management/config.do?type&md5   switch config {"md5", "data": {"store", "switches", "f"}}; the md5
                                    held gets {"md5"} alone (not changed); the store's
                                    globallist_should_refresh is the md5 of the global list
  /getlist?md5                     global list {"md5", "data": {name: value}}, the same way
  /promotion/get_splashengine.do?screen_size=W*H   splash ads now showing {"status": 1,
                                    "max_show_count", "data": [...]}; images /promotion/splash/UID.png
                                    at the screen's size, a RANGE header gets the rest (206)
  /management/get_searchengine.do  engine list, Base64 of JSON {"version", "list"}; ETag is its md5,
                                    If-None-Match with it gets 304; icons /management/engine_icon/ID.png
  /suggest?wd=PREFIX               network suggestions from data/words.txt: a JSON array, the prefix
                                    first, then up to 10 words that start with it: ["we","weather",..]
  /news/list?category&startId&endId&limit   news newest first, {"meta": {"d": {"list": [...]}}};
                                    startId: only newer items, endId: only older, -1: none; category
                                    -1: all; at most limit and never more than page_max items
  /news/detail?id=N[&view=transcoded]   the article page an item links to; images /news/img/N.png
  /floatwindow/config.do?md5       {"s": 1, "s2", "n": md5, "d": {...}}, the md5 held gets {"s": 0};
                                    ball images /floatwindow/img/NAME.png
  /ad/getAd.do?pid                 the placement's ad; a placement with none gets no title (no fill)
  /icon/siteicons.do, /navi/list.do    site icon map and site directory; the icons are on
                        http://s.mobile.example/mbrowser/guanxing/website/imgs/v5/NAME.png
  /update/app.do?ver   newest release when newer than the version sent; /update/apk.do?package
                        a placeholder package (zip); /update/engine.do?ver the engine for that version
                        {"url", "name", "silent", "md5", "size" (KB)};
                        the release's icon /update/icon/VERCODE.png
  /video/related.do?id&category&site&size, /video/uploader.do?uploader&size   {"videos": [...]};
                        related with no id and category -1: all videos; "url" is the file of a
                        video marked "file" in data/video.json, else "" (played through youtube.do)
  /video/youtube.do?yid {"url"}; /video/cyberplayer.do?cpu {"url", "size", "md5"} (for a CPU family data/video.json lists) of
                        data/cyberplayer.7z (served at /video/cyberplayer.7z); thumbs /video/thumb/ID.png;
                        the video pages .../mbrowser_video.html?yid and .../player/video.html?yid
  /picture/list.do?category&channel&count&type&id   pictures {"data": [{serverId, imageId,
                        thumbnailLink, thumbnailWidth, thumbnailHeight, vote}]}, newest first, at most
                        count and page_max: type 0 older than id, else newer than id (or the newest);
                        data/pictures.json, each shown "appears" seconds after the start; the
                        pictures /picture/img/IMAGE.png (.gif, animated, for a "gif" one)
  /picture/vote.do?id=IMAGE&category   {"vote": n}; a POST (vote=1) adds one like first
  /lottery/results.do   {"latest", "history": [...]}, each draw {"date", "award": [{"name",
                        "numbers", "bonus"}]} (the first prize first), from data/lottery.json
  /lottery/check.do?number=NNNNNN   what the ticket wins in the latest draw: {"number", "date",
                        "win": [{"name", "bonus"}]} (first prize, front or last three, last two digits)
  /football/matches?league, /football/standings?league, /football/match?id   the football hub's
                        web pages (data/football.json); /football/videos.do?league {"data": [{title,
                        type (NORMAL_VIDEO, YOUTUBE, HTML), url}]}; /football/topics.do?league {"data":
                        [{id, title, count}]}; /football/topic_pics.do?id {"data": [picture URLs]},
                        the pictures /football/img/TOPIC-N.png
  /cliponyu/list.do?page=N   live channels {"baby": the featured one, "list": page N of the others},
                        each {cover, nickName, likeNum, live, roomVideo, roomPage}; data/cliponyu.json;
                        covers /cliponyu/cover/KEY.png, chat rooms /cliponyu/room?id=KEY (the live
                        videos /cliponyu/live/KEY.mp4 are not served)
  /meme/index.html?tab=N   the meme channel's page of tab N (data/memes.json): each meme's title (a link
                        to its place on the page), then its picture /meme/img/ID.png, and a link to
                        each other tab
  /stat/start.do, /stat/pv.do (also under /heartbeat), POST /stat/upload.do: one line each in
                        STAT_LOG (time, path, query, or the body's size and Base64); reply {"line": n}
/maps/api/geocode/json?latlng=LAT,LNG on any host: the places of data/places.json, nearest first.
Anything else: 404, logged on stderr.
"""
import base64
import calendar
import hashlib
import html
import io
import json
import math
import os
import struct
import sys
import threading
import time
import zipfile
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
BASE = "http://mobile.example/mbrowser"
ICON_BASE = "http://s.mobile.example/mbrowser/guanxing/website/imgs/v5/"
stat_log = os.path.join(HERE, "stat.log")
stat_lock = threading.Lock()


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


def md5(data):
    if not isinstance(data, bytes):
        data = json.dumps(data, sort_keys=True, ensure_ascii=False).encode("utf-8")
    return hashlib.md5(data).hexdigest()


def millis(text):
    """'YYYY-MM-DD HH:MM' (UTC) as milliseconds since 1970."""
    return calendar.timegm(time.strptime(text, "%Y-%m-%d %H:%M")) * 1000


def png(width, height, color, shape="rect"):
    """A PNG of one solid shape: a filled rectangle, or a disc on a clear ground."""
    rgb = bytes.fromhex(color.lstrip("#"))
    if shape == "rect":
        raw = (b"\0" + rgb * width) * height
        kind = 2
    else:
        rows, r = [], min(width, height) / 2.0
        for y in range(height):
            dy = y + 0.5 - height / 2.0
            half = math.sqrt(max(r * r - dy * dy, 0))
            lo, hi = int(round(width / 2.0 - half)), int(round(width / 2.0 + half))
            rows.append(b"\0" + b"\0\0\0\0" * lo + (rgb + b"\xff") * (hi - lo)
                        + b"\0\0\0\0" * (width - hi))
        raw, kind = b"".join(rows), 6

    def chunk(tag, body):
        return struct.pack(">I", len(body)) + tag + body + struct.pack(">I", zlib.crc32(tag + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, kind, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def number(text, default):
    try:
        return int(text)
    except (TypeError, ValueError):
        return default


def size_of(text, default):
    """'720*1280' or '720x1280' as (720, 1280), kept within 2000 pixels."""
    parts = (text or "").replace("x", "*").split("*")
    if len(parts) == 2 and all(p.isdigit() and 0 < int(p) <= 2000 for p in parts):
        return int(parts[0]), int(parts[1])
    return default


class Answer(Exception):
    """Ends a request with a reply other than 200 JSON."""

    def __init__(self, code, body=b"", kind="text/plain", headers=None):
        self.code, self.body, self.kind, self.headers = code, body, kind, headers or {}


def not_found(why):
    raise Answer(404, ("not found: " + why + "\n").encode())


# ---- the browser server ----

def config(q):
    data = load("config.json")["config"].get(q.get("type", ""))
    if data is None:
        not_found("no config of type " + q.get("type", ""))
    if "store" in data:
        data["store"]["globallist_should_refresh"] = md5(load("config.json")["globallist"])
    sum_ = md5(data)
    return {"md5": sum_} if q.get("md5") == sum_ else {"md5": sum_, "data": data}


def global_list(q):
    data = load("config.json")["globallist"]
    sum_ = md5(data)
    return {"md5": sum_} if q.get("md5") == sum_ else {"md5": sum_, "data": data}


def splash(q):
    doc, now = load("splash.json"), time.time() * 1000
    w, h = size_of(q.get("screen_size"), (720, 1280))
    ads = []
    for ad in doc["list"]:
        start, end = millis(ad["start_time"]), millis(ad["end_time"])
        if end <= now:
            continue
        ads.append({"uid": ad["uid"], "type": ad["type"], "s_time": ad["s_time"], "start_time": start,
                    "end_time": end, "url": "%s/promotion/splash/%s.png?w=%d&h=%d" % (BASE, ad["uid"], w, h),
                    "md5": md5(png(w, h, ad["color"])), "ads_url": ad["ads_url"],
                    "ads_button_text": ad["ads_button_text"], "is_redirect": ad["is_redirect"]})
    return {"status": 1, "max_show_count": doc["max_show_count"], "data": ads}


def splash_image(name, q):
    ad = next((a for a in load("splash.json")["list"] if a["uid"] + ".png" == name), None)
    if ad is None:
        not_found("no splash " + name)
    w, h = size_of("%s*%s" % (q.get("w"), q.get("h")), (720, 1280))
    return png(w, h, ad["color"])


def engines(headers):
    doc = load("engines.json")
    for engine in doc["list"]:
        engine["icon_url"] = "%s/management/engine_icon/%d.png" % (BASE, engine["id"])
        del engine["color"]
    body = json.dumps(doc, ensure_ascii=False).encode("utf-8")
    tag = md5(body)
    if headers.get("If-None-Match") == tag:
        raise Answer(304, headers={"ETag": tag})
    raise Answer(200, base64.b64encode(body), headers={"ETag": tag})


def engine_icon(name):
    for engine in load("engines.json")["list"]:
        if name == "%d.png" % engine["id"]:
            return png(48, 48, engine["color"], "circle")
    not_found("no engine icon " + name)


def suggest(q):
    prefix = q.get("wd", "")
    with open(os.path.join(DATA, "words.txt"), encoding="utf-8") as f:
        words = [w.strip() for w in f if w.strip()]
    low = prefix.strip().lower()
    return [prefix] + ([w for w in words if w.lower().startswith(low)][:10] if low else [])


def news_item(item, color):
    url = "%s/news/detail?id=%d" % (BASE, item["id"])
    image = "%s/news/img/%d.png" % (BASE, item["id"])
    summary = item["body"].split(". ")[0].rstrip(".") + "."
    return {"title": item["title"], "feed": item["feed"], "summary": summary,
            "link": url, "transcoded": url + "&view=transcoded", "image": image + "?w=160&h=120",
            "listBigImage": image + "?w=720&h=360" if item.get("big") else "",
            "serverId": str(item["id"]), "updated": str(millis(item["updated"])), "isReaded": False,
            "contentCardCategory": item["category"], "color": color}


def news_list(q):
    doc = load("news.json")
    category = number(q.get("category"), -1)
    start, end = number(q.get("startId"), -1), number(q.get("endId"), -1)
    limit = min(number(q.get("limit"), doc["page_max"]), doc["page_max"])
    items = sorted(doc["items"], key=lambda i: (millis(i["updated"]), i["id"]), reverse=True)
    items = [i for i in items if (category == -1 or i["category"] == category)
             and (start == -1 or i["id"] > start) and (end == -1 or i["id"] < end)]
    colors = doc["categories"]
    page = [news_item(i, colors[str(i["category"])]["color"]) for i in items[:max(limit, 0)]]
    for item in page:
        del item["color"]
    return {"meta": {"d": {"list": page}}}


def news_find(id_):
    doc = load("news.json")
    for item in doc["items"]:
        if str(item["id"]) == id_:
            return item, doc["categories"][str(item["category"])]
    not_found("no news " + str(id_))


def news_page(q):
    item, category = news_find(q.get("id"))
    when = time.strftime("%d %b %Y %H:%M", time.strptime(item["updated"], "%Y-%m-%d %H:%M"))
    image = "" if q.get("view") == "transcoded" else \
        '<p><img src="%s/news/img/%d.png?w=720&amp;h=360" width="100%%"></p>' % (BASE, item["id"])
    page = ('<!DOCTYPE html>\n<html><head><meta charset="utf-8"><meta name="viewport" '
            'content="width=device-width"><title>%s</title></head>\n<body><h1>%s</h1>\n'
            '<p>%s &middot; %s &middot; %s</p>\n%s<p>%s</p>\n</body></html>\n') % (
        html.escape(item["title"]), html.escape(item["title"]), html.escape(category["name"]),
        html.escape(item["feed"]), when, image, html.escape(item["body"]))
    raise Answer(200, page.encode("utf-8"), "text/html; charset=utf-8")


def news_image(name, q):
    item, category = news_find(name[:-4] if name.endswith(".png") else name)
    w, h = size_of("%s*%s" % (q.get("w"), q.get("h")), (160, 120))
    return png(w, h, category["color"])


def float_config(q):
    doc = load("floatwindow.json")
    d = dict(doc["d"])
    for key in ("centerImg", "leftImg", "rightImg", "optionImg"):
        d[key] = "%s/floatwindow/img/%s.png" % (BASE, d[key])
    sum_ = md5(d)
    return {"s": 0, "n": sum_} if q.get("md5") == sum_ else {"s": 1, "s2": doc["s2"], "n": sum_, "d": d}


def float_image(name):
    color = load("floatwindow.json")["images"].get(name[:-4])
    if color is None:
        not_found("no ball image " + name)
    return png(96, 96, color, "circle")


def ad(q):
    pid = q.get("pid", "")
    entry = load("ads.json").get(pid)
    if entry is None:
        return {"pid": pid}
    reply = {k: entry[k] for k in ("type", "title", "summary", "detail", "rating", "url")}
    reply["icon"] = "%s/ad/img/%s-icon.png" % (BASE, pid)
    reply["image"] = "%s/ad/img/%s-image.png" % (BASE, pid) if entry["image"] else ""
    return reply


def ad_image(name):
    pid, _, kind = name[:-4].partition("-")
    entry = load("ads.json").get(pid)
    if entry is None or kind not in ("icon", "image") or (kind == "image" and not entry["image"]):
        not_found("no ad image " + name)
    return png(64, 64, entry["color"], "circle") if kind == "icon" else png(600, 314, entry["color"])


def site_icons():
    """The remote icons only: "sub" and "home" name icons bundled with the app, unknown here."""
    return {"sub": [], "home": [],
            "map": [{"key": s["key"], "sicon": s["key"] + "-s", "cicon": s["key"] + "-c", "data": s["url"]}
                    for s in load("sites.json")["sites"]]}


def site_icon(name):
    for site in load("sites.json")["sites"]:
        if name == site["key"] + "-s.png":
            return png(64, 64, site["color"], "circle")
        if name == site["key"] + "-c.png":
            return png(96, 96, site["color"])
    not_found("no site icon " + name)


def navi():
    groups = {}
    for site in load("sites.json")["sites"]:
        groups.setdefault(site["category"], []).append(
            {"title": site["title"], "url": site["url"], "icon": ICON_BASE + site["key"] + "-c.png"})
    return {"list": [{"category": name, "sites": sites} for name, sites in groups.items()]}


def apk(package):
    """A placeholder package for a name the update data lists: a zip that says what it is."""
    doc = load("update.json")
    entry = next((e for e in doc["app"] + doc["engine"] if e["package"] == package), None)
    if entry is None:
        return None
    out = io.BytesIO()
    with zipfile.ZipFile(out, "w") as z:
        info = zipfile.ZipInfo("PLACEHOLDER.txt", (2026, 1, 1, 0, 0, 0))
        z.writestr(info, "Placeholder package %s, version %s, from the stand-in server.\n"
                   % (package, entry.get("vername", entry.get("app"))))
    return out.getvalue()


def update_app(q):
    releases = sorted(load("update.json")["app"], key=lambda r: r["vercode"])
    newest = releases[-1]
    running = next((r for r in releases if r["vername"] == q.get("ver")), None)
    if running is not None and running["vercode"] >= newest["vercode"]:
        return {"vercode": running["vercode"]}
    reply = {k: newest[k] for k in ("vercode", "title", "desc", "install_desc", "package", "url", "force")}
    reply["icon"] = "%s/update/icon/%d.png" % (BASE, newest["vercode"])
    reply["size"] = len(apk(newest["package"]))
    return reply


def update_icon(name):
    for release in load("update.json")["app"]:
        if name == "%d.png" % release["vercode"]:
            return png(72, 72, release["color"], "circle")
    not_found("no update icon " + name)


def update_apk(q):
    data = apk(q.get("package", ""))
    if data is None:
        not_found("no package " + q.get("package", ""))
    raise Answer(200, data, "application/vnd.android.package-archive",
                 {"Content-Disposition": 'attachment; filename="%s.apk"' % q["package"]})


def update_engine(q):
    for engine in load("update.json")["engine"]:
        if engine["app"] == q.get("ver"):
            data = apk(engine["package"])
            return {"url": "%s/update/apk.do?package=%s" % (BASE, engine["package"]),
                    "name": engine["name"], "silent": engine["silent"],
                    "md5": hashlib.md5(data).hexdigest(), "size": (len(data) + 1023) // 1024}
    return {"url": "", "name": "", "silent": 0, "ver": q.get("ver", "")}


def video_json(v):
    return {"id": v["id"], "title": v["title"], "thumb": "%s/video/thumb/%s.png" % (BASE, v["id"]),
            "uploader": v["uploader"], "click": v["click"], "duration": v["duration"], "site": v["site"],
            "url": video_play_url(v) if v.get("file") else ""}


def videos():
    return sorted(load("video.json")["videos"], key=lambda v: millis(v["updated"]), reverse=True)


def video_related(q):
    all_ = videos()
    this = next((v for v in all_ if v["id"] == q.get("id")), None)
    category = this["category"] if this else number(q.get("category"), -1)
    site = this["site"] if this else q.get("site", "")
    found = [v for v in all_ if v["id"] != q.get("id") and v["category"] == category
             and (not site or v["site"] == site) or not this and category == -1]
    return {"videos": [video_json(v) for v in found[:number(q.get("size"), 20)]]}


def video_uploader(q):
    found = [v for v in videos() if v["uploader"] == q.get("uploader")]
    return {"videos": [video_json(v) for v in found[:number(q.get("size"), 20)]]}


def video_find(id_):
    video = next((v for v in videos() if v["id"] == id_), None)
    if video is None:
        not_found("no video " + str(id_))
    return video


def video_play_url(v):
    return "http://%s/media/%s.mp4" % (v["site"], v["id"])


def video_youtube(q):
    video = next((v for v in videos() if v["id"] == q.get("yid")), None)
    return {"yid": q.get("yid", ""), "url": video_play_url(video) if video else ""}


def video_page(q):
    v = video_find(q.get("yid"))
    page = ('<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>%s</title></head>\n<body>'
            '<h1>%s</h1>\n<p>%s &middot; %s &middot; %d views</p>\n<p><a href="%s">%s</a></p>\n'
            '</body></html>\n') % (html.escape(v["title"]), html.escape(v["title"]),
                                   html.escape(v["uploader"]), v["duration"], v["click"],
                                   video_play_url(v), video_play_url(v))
    raise Answer(200, page.encode("utf-8"), "text/html; charset=utf-8")


def player_package():
    with open(os.path.join(DATA, load("video.json")["cyberplayer"]["file"]), "rb") as f:
        return f.read()


def cpu_served(cpu):
    """The app names a CPU as family and feature (ARMV7_NEON, X86_NONE); the data lists families."""
    return cpu.split("_")[0] in load("video.json")["cyberplayer"]["cpus"]


def video_cyberplayer(q):
    cpu = q.get("cpu", "").upper()
    if not cpu_served(cpu):
        not_found("no player package for cpu " + cpu)
    data = player_package()
    return {"url": "%s/video/cyberplayer.7z?cpu=%s" % (BASE, cpu), "size": len(data), "md5": md5(data)}


STARTED = time.time()
votes, votes_lock = {}, threading.Lock()


def gif(width, height, colors):
    """An animated GIF of solid frames, one a colour, half a second each (LZW kept at 3 bits
    by a clear code before every two pixels)."""
    palette = b"".join(bytes.fromhex(c.lstrip("#")) for c in colors) + b"\0\0\0" * (4 - len(colors))
    out = [b"GIF89a", struct.pack("<HHBBB", width, height, 0xF1, 0, 0), palette,
           b"\x21\xff\x0bNETSCAPE2.0\x03\x01\0\0\0"]
    for index in range(len(colors)):
        bits, count, data = 0, 0, bytearray()
        codes = []
        for i in range(width * height):
            if i % 2 == 0:
                codes.append(4)
            codes.append(index)
        codes.append(5)
        for code in codes:
            bits |= code << count
            count += 3
            while count >= 8:
                data.append(bits & 0xFF)
                bits >>= 8
                count -= 8
        if count:
            data.append(bits)
        out += [b"\x21\xf9\x04\x04\x32\0\0\0", b"\x2c", struct.pack("<HHHHB", 0, 0, width, height, 0), b"\x02"]
        out += [bytes([len(data[i:i + 255])]) + bytes(data[i:i + 255]) for i in range(0, len(data), 255)]
        out.append(b"\0")
    return b"".join(out) + b"\x3b"


def pictures():
    """The pictures published by now (each "appears" seconds after this server starts), newest first."""
    age = time.time() - STARTED
    return sorted((p for p in load("pictures.json")["items"] if p["appears"] <= age),
                  key=lambda p: p["id"], reverse=True)


def picture_vote(p):
    with votes_lock:
        return votes.get(p["image"], p["vote"])


def picture_list(q):
    cursor, limit = number(q.get("id"), -1), min(number(q.get("count"), 20), load("pictures.json")["page_max"])
    older = q.get("type") == "0"
    found = [p for p in pictures() if cursor == -1 or (p["id"] < cursor if older else p["id"] > cursor)]
    found = found[:limit] if older or cursor == -1 else found[-limit:]
    return {"data": [{"serverId": str(p["id"]), "imageId": p["image"], "thumbnailWidth": p["w"],
                      "thumbnailHeight": p["h"], "vote": picture_vote(p),
                      "thumbnailLink": "%s/picture/img/%s.%s" % (BASE, p["image"], "gif" if p.get("gif") else "png")}
                     for p in found]}


def picture_find(image):
    p = next((p for p in load("pictures.json")["items"] if p["image"] == image), None)
    if p is None:
        not_found("no picture " + image)
    return p


def picture_vote_do(q, method):
    p = picture_find(q.get("id", ""))
    with votes_lock:
        if method == "POST":
            votes[p["image"]] = votes.get(p["image"], p["vote"]) + 1
    return {"vote": picture_vote(p)}


def picture_image(name):
    p = picture_find(name.rsplit(".", 1)[0])
    if name.endswith(".gif") and p.get("gif"):
        raise Answer(200, gif(p["w"] // 4, p["h"] // 4, [p["color"], "#FFFFFF"]), "image/gif")
    return png(p["w"], p["h"], p["color"])


def lottery_draw(d, prizes):
    numbers = [d["first"], " ".join(d["front3"]), " ".join(d["last3"]), d["last2"]]
    return {"date": d["date"], "award": [{"name": name, "numbers": n, "bonus": bonus}
                                         for (name, bonus), n in zip(prizes, numbers)]}


def lottery_results():
    doc = load("lottery.json")
    draws = [lottery_draw(d, doc["prizes"]) for d in doc["draws"]]
    return {"latest": draws[0], "history": draws[1:]}


def lottery_check(q):
    doc, number = load("lottery.json"), q.get("number", "")
    d, (first, front3, last3, last2) = doc["draws"][0], doc["prizes"]
    won = [(number == d["first"], first), (number[:3] in d["front3"], front3),
           (number[-3:] in d["last3"], last3), (number[-2:] == d["last2"], last2)]
    return {"number": number, "date": d["date"],
            "win": [{"name": name, "bonus": bonus} for hit, (name, bonus) in won if hit and len(number) == 6]}


def football_page(title, body):
    page = ('<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>%s</title></head>\n<body><h1>%s</h1>\n'
            '%s</body></html>\n') % (html.escape(title), html.escape(title), body)
    raise Answer(200, page.encode("utf-8"), "text/html; charset=utf-8")


def football_match_title(m):
    return "%s %s %s" % (m["home"], m["score"], m["away"])


def football_matches(q):
    rows = "".join('<p><a href="%s/football/match?id=%d">%s &middot; %s</a></p>\n'
                   % (BASE, m["id"], html.escape(m["time"]), html.escape(football_match_title(m)))
                   for m in load("football.json")["matches"])
    football_page("Matches", rows)


def football_match(q):
    m = next((m for m in load("football.json")["matches"] if str(m["id"]) == q.get("id")), None)
    if m is None:
        not_found("no match " + str(q.get("id")))
    football_page(football_match_title(m), "<p>%s</p>\n" % html.escape(m["time"]))


def football_standings(q):
    rows = "".join("<p>%d. %s &middot; %d played &middot; %d points</p>\n" % (i + 1, html.escape(t), n, p)
                   for i, (t, n, p) in enumerate(load("football.json")["standings"]))
    football_page("Standings", rows)


def football_videos(q):
    videos = []
    for v in load("football.json")["videos"]:
        url = v.get("url") or "%s/football/match?id=%d" % (BASE, v["match"])
        videos.append({"title": v["title"], "type": v["type"], "url": url})
    return {"data": videos}


def football_topics(q):
    return {"data": [{"id": t["id"], "title": t["title"], "count": len(t["colors"])}
                     for t in load("football.json")["topics"]]}


def football_topic(id_):
    t = next((t for t in load("football.json")["topics"] if t["id"] == id_), None)
    if t is None:
        not_found("no topic " + str(id_))
    return t


def football_topic_pics(q):
    t = football_topic(q.get("id"))
    return {"data": ["%s/football/img/%s-%d.png" % (BASE, t["id"], i) for i in range(len(t["colors"]))]}


def cliponyu_channel(c):
    return {"cover": "%s/cliponyu/cover/%s.png" % (BASE, c["key"]), "nickName": c["name"], "likeNum": c["likes"],
            "live": c["live"], "roomVideo": "%s/cliponyu/live/%s.mp4" % (BASE, c["key"]),
            "roomPage": "%s/cliponyu/room?id=%s" % (BASE, c["key"])}


def cliponyu_find(key):
    c = next((c for c in load("cliponyu.json")["channels"] if c["key"] == key), None)
    if c is None:
        not_found("no channel " + str(key))
    return c


def cliponyu_list(q):
    doc, page = load("cliponyu.json"), max(number(q.get("page"), 1), 1)
    others = [c for c in doc["channels"] if c["key"] != doc["featured"]]
    size = doc["page_size"]
    return {"baby": cliponyu_channel(cliponyu_find(doc["featured"])),
            "list": [cliponyu_channel(c) for c in others[(page - 1) * size:page * size]]}


def cliponyu_room(q):
    c = cliponyu_find(q.get("id"))
    football_page(c["name"], "<p>%d likes &middot; %s</p>\n" % (c["likes"], "live now" if c["live"] else "off air"))


def meme_page(q):
    tabs, index = load("memes.json")["tabs"], number(q.get("tab"), 0)
    if not 0 <= index < len(tabs):
        not_found("no meme tab " + str(q.get("tab")))
    rows = "".join('<p><a id="%s" href="#%s">%s</a></p>\n<p><img src="%s/meme/img/%s.png"></p>\n'
                   % (m["id"], m["id"], html.escape(m["title"]), BASE, m["id"]) for m in tabs[index]["memes"])
    rows += "".join('<p><a href="%s/meme/index.html?tab=%d">%s</a></p>\n' % (BASE, i, html.escape(t["name"]))
                    for i, t in enumerate(tabs) if i != index)
    football_page("Memes: " + tabs[index]["name"], rows)


def meme_image(name):
    for tab in load("memes.json")["tabs"]:
        for m in tab["memes"]:
            if name == m["id"] + ".png":
                return png(480, 360, m["color"])
    not_found("no meme " + name)


def stat(kind, path, query, body):
    line = "%s %s %s" % (time.strftime("%Y-%m-%dT%H:%M:%S"), kind, path)
    if body is None:
        line += " " + (query or "-")
    else:
        line += " bytes=%d %s" % (len(body), base64.b64encode(body).decode())
    with stat_lock:
        with open(stat_log, "a", encoding="utf-8") as f:
            f.write(line + "\n")
        with open(stat_log, encoding="utf-8") as f:
            count = sum(1 for _ in f)
    return {"line": count}


def geocode(q):
    try:
        lat, lng = (float(x) for x in q.get("latlng", "").split(","))
    except ValueError:
        return {"status": "INVALID_REQUEST", "results": []}

    def distance(p):
        a = (math.sin(math.radians(p["lat"] - lat) / 2) ** 2 + math.cos(math.radians(lat))
             * math.cos(math.radians(p["lat"])) * math.sin(math.radians(p["lng"] - lng) / 2) ** 2)
        return 2 * math.asin(math.sqrt(min(a, 1.0)))
    results = []
    for p in sorted(load("places.json"), key=distance):
        parts = [(p["city"], "locality"), (p["admin2"], "administrative_area_level_2"),
                 (p["admin1"], "administrative_area_level_1"), (p.get("feature", ""), "natural_feature")]
        comps = [{"long_name": n, "short_name": n, "types": [t, "political"]} for n, t in parts if n]
        comps.append({"long_name": p["country"], "short_name": p["cc"], "types": ["country", "political"]})
        names = [c["long_name"] for c in comps]
        results.append({"formatted_address": ", ".join(n for i, n in enumerate(names) if n not in names[:i]),
                        "address_components": comps,
                        "geometry": {"location": {"lat": p["lat"], "lng": p["lng"]}}})
    return {"status": "OK", "results": results}


def route(method, host, path, query, headers, body):
    """The reply for a request: a JSON-ready value, PNG bytes, or an Answer raised."""
    q = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
    if path == "/maps/api/geocode/json" and method == "GET":
        return geocode(q)
    if host == "s.mobile.example" and path.startswith("/mbrowser/guanxing/website/imgs/v5/"):
        return site_icon(path.rsplit("/", 1)[1])
    if (host, path) in (("s.video-host.example", "/mbrowser/mbrowser-video/mbrowser_video.html"),
                        ("video.host.example", "/player/video.html")):
        return video_page(q)
    if host != "mobile.example":
        not_found(host + path)
    if path == "/mbrowser/stat/upload.do" and method == "POST":
        return stat("upload", path, None, body)
    if path == "/mbrowser/picture/vote.do":
        return picture_vote_do(q, method)
    if method != "GET":
        not_found(method + " " + path)
    if path in ("/mbrowser/stat/start.do", "/mbrowser/stat/pv.do", "/heartbeat/stat/pv.do"):
        return stat(path.rsplit("/", 1)[1][:-3], path, query, None)
    if not path.startswith("/mbrowser/"):
        not_found(path)
    path = path[len("/mbrowser"):]
    folder, _, name = path.rpartition("/")
    pages = {"/management/config.do": config, "/getlist": global_list,
             "/promotion/get_splashengine.do": splash, "/suggest": suggest, "/news/list": news_list,
             "/news/detail": news_page, "/floatwindow/config.do": float_config, "/ad/getAd.do": ad,
             "/update/app.do": update_app, "/update/apk.do": update_apk, "/update/engine.do": update_engine,
             "/video/related.do": video_related, "/video/uploader.do": video_uploader,
             "/video/youtube.do": video_youtube, "/video/cyberplayer.do": video_cyberplayer,
             "/management/get_searchengine.do": lambda _: engines(headers),
             "/icon/siteicons.do": lambda _: site_icons(), "/navi/list.do": lambda _: navi(),
             "/picture/list.do": picture_list, "/lottery/results.do": lambda _: lottery_results(),
             "/lottery/check.do": lottery_check, "/football/matches": football_matches,
             "/football/match": football_match, "/football/standings": football_standings,
             "/football/videos.do": football_videos, "/football/topics.do": football_topics,
             "/football/topic_pics.do": football_topic_pics, "/cliponyu/list.do": cliponyu_list,
             "/cliponyu/room": cliponyu_room, "/meme/index.html": meme_page}
    if path in pages:
        return pages[path](q)
    if path == "/video/cyberplayer.7z" and cpu_served(q.get("cpu", "").upper()):
        raise Answer(200, player_package(), "application/x-7z-compressed")
    images = {"/promotion/splash": lambda: splash_image(name, q),
              "/news/img": lambda: news_image(name, q),
              "/management/engine_icon": lambda: engine_icon(name),
              "/floatwindow/img": lambda: float_image(name),
              "/ad/img": lambda: ad_image(name), "/update/icon": lambda: update_icon(name),
              "/meme/img": lambda: meme_image(name),
              "/video/thumb": lambda: png(320, 180, video_find(name[:-4])["color"]),
              "/football/img": lambda: png(640, 480, football_topic(name[:-4].rsplit("-", 1)[0])["colors"][
                  number(name[:-4].rsplit("-", 1)[-1], 0)])}
    if folder in images and name.endswith(".png"):
        return images[folder]()
    if folder == "/cliponyu/cover" and name.endswith(".png"):
        return png(320, 240, cliponyu_find(name[:-4])["color"])
    if folder == "/picture/img":
        return picture_image(name)
    not_found(path)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def handle_any(self):
        parts = urlsplit(self.path)
        host = (parts.hostname or self.headers.get("Host", "").split(":")[0]).lower()
        length = number(self.headers.get("Content-Length"), 0)
        body = self.rfile.read(length) if length > 0 else b""
        extra = {}
        try:
            reply = route(self.command, host, parts.path, parts.query, self.headers, body)
            if isinstance(reply, bytes):
                raise Answer(200, reply, "image/png")
            raise Answer(200, json.dumps(reply, ensure_ascii=False).encode("utf-8"),
                         "application/json; charset=utf-8")
        except Answer as a:
            code, data, kind, extra = a.code, a.body, a.kind, a.headers
        except Exception as e:  # a fault of this server: answered 500 and logged
            code, data, kind = 500, ("error: %r\n" % e).encode(), "text/plain"
        data, code, extra = self.ranged(data, code, extra)
        if code >= 400:
            url = self.path if parts.hostname else "http://" + host + self.path
            sys.stderr.write("%s %d %s %s: %s\n" % (self.log_date_time_string(), code, self.command, url,
                                                    data.decode(errors="replace").strip()))
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        for name, value in extra.items():
            self.send_header(name, value)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def ranged(self, data, code, extra):
        """Honours 'RANGE: bytes=FROM-[TO]' on a 200 reply: 206 with that part, 416 past the end."""
        spec = self.headers.get("Range", "")
        if code != 200 or not spec.startswith("bytes="):
            return data, code, extra
        first, _, last = spec[6:].partition("-")
        start = number(first, 0)
        end = min(number(last, len(data) - 1), len(data) - 1)
        if start >= len(data) or start > end:
            return b"", 416, dict(extra, **{"Content-Range": "bytes */%d" % len(data)})
        part = "bytes %d-%d/%d" % (start, end, len(data))
        return data[start:end + 1], 206, dict(extra, **{"Content-Range": part})

    do_GET = do_POST = do_HEAD = do_PUT = do_DELETE = handle_any

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))


def main():
    global stat_log
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8901
    if len(sys.argv) > 2:
        stat_log = os.path.abspath(sys.argv[2])
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    sys.stderr.write("stand-in server on 127.0.0.1:%d, statistics in %s\n" % (port, stat_log))
    server.serve_forever()


if __name__ == "__main__":
    main()
