/*
 * Checks, under Robolectric so that android.util.ArrayMap runs on the JVM, how Params gathers
 * request values and how ParamsEditor fills its params map and text buffer; the tests read both
 * fields directly.
 */
package com.example.sdk.http.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ParamsTest {

    @Test
    public void paramsGatherRequestValues() {
        // The second put of page overwrites the first, so four keys remain and page reads 2.
        Params params = new Params().put("page", 1).put("size", 20).put("page", 2);
        params.putAll(Collections.singletonMap("area", (Object) "sc"));
        ArrayMap<String, Object> more = new ArrayMap<>();
        more.put("user", "u1");
        params.putAll(more);

        assertEquals(4, params.getValues().size());
        assertEquals(2, params.getValues().get("page"));
        assertEquals("sc", params.getValues().get("area"));
        assertEquals("u1", params.getValues().get("user"));
    }

    @Test
    public void paramsConstructorKeepsGivenMapOrMakesEmptyOne() {
        // A null map gives an empty one, and a given map is kept as the same instance, so puts
        // write through to it.
        assertTrue(new Params(null).getValues().isEmpty());
        ArrayMap<String, Object> given = new ArrayMap<>();
        Params params = new Params(given).put("k", "v");
        assertSame(given, params.getValues());
        assertEquals("v", given.get("k"));
    }

    @Test
    public void editorAddAndAddValues() {
        ParamsEditor editor = new ParamsEditor().add("a", "x").add("b", 5);
        assertEquals("x5", editor.buffer.toString());

        // addValues stores the values comma-joined; the buffer then holds only that joined text,
        // not x5, while entry a stays.
        editor.addValues("ids", "1", "2", "3");
        assertEquals("1,2,3", editor.params.get("ids"));
        assertEquals("1,2,3", editor.buffer.toString());
        assertEquals("x", editor.params.get("a"));

        // A null array or no values at all leaves both params and buffer unchanged.
        editor.addValues("ids", (String[]) null).addValues("ids");
        assertEquals("1,2,3", editor.params.get("ids"));
        assertEquals("1,2,3", editor.buffer.toString());

        // clear sets the map to null and empties the buffer; the next add starts a fresh map.
        editor.clear();
        assertNull(editor.params);
        editor.add("c", "y");
        assertEquals(1, editor.params.size());
        assertEquals("y", editor.buffer.toString());

        ParamsEditor emptyFirst = new ParamsEditor().addValues("ids").add("c", "y");
        assertEquals("y", emptyFirst.buffer.toString());
    }

    @Test
    public void editorAddJsonArray() {
        JsonArray objects = JsonParser.parseString("[{\"id\":1},{\"id\":2}]").getAsJsonArray();
        // The whole array goes into params as its JSON text, and the buffer gains each object's
        // id, 1 then 2.
        ParamsEditor editor = new ParamsEditor().addJsonArray("items", objects, "id");
        assertEquals(objects.toString(), editor.params.get("items"));
        assertEquals("12", editor.buffer.toString());

        JsonArray plain = JsonParser.parseString("[\"a\",\"b\"]").getAsJsonArray();
        // With an empty field name and plain strings, each element's own text is appended.
        editor.addJsonArray("names", plain, "");
        assertEquals("12ab", editor.buffer.toString());

        // An empty array adds no entry, so the map still holds two.
        editor.addJsonArray("none", new JsonArray(), "id");
        assertEquals(2, editor.params.size());
        assertEquals("12ab", editor.buffer.toString());
    }
}
