/*
 * Writes a parsed child value into the container the writer was built for: a map under a fixed
 * key, a collection by appending, or a list at a fixed index. Each constructor fills exactly one
 * target and leaves the others null, and setValue picks the target by testing map, then
 * collection, then list. When the list is a JSONArray, the write is also copied into its related
 * array after a cast to the component type with the parser's config.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.FieldDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

public final class ContainerValueWriter extends FieldDeserializer {

    public final int index;

    public final List list;

    public final DefaultJSONParser parser;

    public final Object key;

    @Override
    public void setValue(Object value, Object child) {
        // Map and collection writers are tested first, so only the three-argument list constructor
        // reaches the list branch, and it is the only one that sets the parser needed for the cast
        // below.
        if (this.map != null) {
            this.map.put(this.key, child);
        } else if (this.collection != null) {
            this.collection.add(child);
        } else {
            this.list.set(this.index, child);
            List list = this.list;
            if (list instanceof JSONArray) {
                JSONArray instance = (JSONArray) list;
                Object array = instance.getRelatedArray();
                // Keep the backing array of the JSON array in sync with the list
                if (array != null && Array.getLength(array) > this.index) {
                    Type elementType = instance.getComponentType();
                    // The length check above skips the copy when the array is too short, e.g.
                    // index 5 with a length-5 array changes the list but leaves the array
                    // untouched.
                    if (elementType != null) {
                        child = TypeUtils.cast(child, elementType, this.parser.getConfig());
                    }
                    Array.set(array, this.index, child);
                }
            }
        }
    }

    @Override
    public void parseField(DefaultJSONParser parser, Object object, Type objectType, Map<String, Object> fieldValues) {
    }

    public ContainerValueWriter(DefaultJSONParser parser, List list, int index) {
        super(null, null);
        this.parser = parser;
        this.index = index;
        this.list = list;
        this.key = null;
        this.map = null;
        this.collection = null;
    }

    public ContainerValueWriter(Collection collection) {
        super(null, null);
        this.index = -1;
        this.parser = null;
        this.list = null;
        this.key = null;
        this.map = null;
        this.collection = collection;
    }

    public ContainerValueWriter(Map map, Object key) {
        super(null, null);
        this.index = -1;
        this.parser = null;
        this.list = null;
        this.key = key;
        this.map = map;
        this.collection = null;
    }

    public final Collection collection;

    public final Map map;
}
