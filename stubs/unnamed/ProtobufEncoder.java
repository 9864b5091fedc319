// Stands in for the data-transport JSON encoder (library internal): writes the batch as JSON.
package unnamed;

import com.alibaba.fastjson.JSON;
import java.io.IOException;
import java.io.Writer;

public class ProtobufEncoder implements EncoderRegistry {
    public void encode(EventPayload payload, Writer out) throws IOException {
        out.write(JSON.toJSONString(payload.events));
        out.flush();
    }
}
