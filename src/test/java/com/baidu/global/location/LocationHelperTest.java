/*
 * Tests reverse geocoding. The JVM's HTTP proxy properties send the geocode request to a local
 * HttpServer, which records the Host header, path and query and answers with a fixed JSON reply.
 * The test then checks the request URL built from the location and the fields read from the reply.
 * It also checks the JSON cached in the location_cache preferences under the English key.
 * startServer and stopServer must pair up, since the proxy properties apply to the whole JVM.
 */
package com.baidu.global.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reverse geocoding against a local stand-in for the geocode server, reached through the JVM's
 * HTTP proxy setting; the host the code names stays as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /**
     * One result with four components. The expected city comes from the "locality" component, not
     * from the administrative_area_level_2 one. adminArea comes from level_1's long name,
     * countryCode from the country's short name, and address from formatted_address.
     */
    private static final String REPLY = "{\"results\":[{\"formatted_address\":\"Jl. Thamrin, Jakarta\","
            + "\"address_components\":["
            + "{\"long_name\":\"Menteng\",\"short_name\":\"Menteng\",\"types\":[\"administrative_area_level_2\"]},"
            + "{\"long_name\":\"Jakarta\",\"short_name\":\"Jakarta\",\"types\":[\"locality\",\"political\"]},"
            + "{\"long_name\":\"DKI Jakarta\",\"short_name\":\"JK\",\"types\":[\"administrative_area_level_1\"]},"
            + "{\"long_name\":\"Indonesia\",\"short_name\":\"ID\",\"types\":[\"country\"]}]}]}";

    private HttpServer server;
    private final AtomicReference<String> request = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the Host header plus path and query, so the host the code names can be
            // checked even though the request arrives here.
            request.set(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath()
                    + "?" + exchange.getRequestURI().getQuery());
            byte[] body = REPLY.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void reverseGeocodeReadsTheCityAndCachesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Location location = new Location("gps");
        location.setLatitude(-6.2);
        location.setLongitude(106.8);

        // The call returns the city directly, so the request and the cache must both be done when
        // it returns.
        CityLocation city = LocationHelper.getInstance(context).reverseGeocode(location);

        // The latitude and longitude appear as given, followed by sensor=false and language=en.
        assertEquals("maps.googleapis.com/maps/api/geocode/json?latlng=-6.2,106.8&sensor=false&language=en",
                request.get());
        assertEquals("Jakarta", city.city);
        assertEquals("DKI Jakarta", city.adminArea);
        assertEquals("ID", city.countryCode);
        assertEquals("Jl. Thamrin, Jakarta", city.address);
        // The key's _en suffix matches language=en in the request; "" is returned when nothing was
        // cached.
        String cached = context.getSharedPreferences("location_cache", Context.MODE_PRIVATE)
                .getString("CUR_LOATION_DATA_en", "");
        // The cached text is the assertion's message, so a failure shows what was stored.
        assertTrue(cached, cached.contains("\"city\":\"Jakarta\""));
    }
}
