// Stands in for the data-transport answer parser (library internal): reads nextRequestWaitMillis from the JSON answer.
package unnamed;

import com.alibaba.fastjson.JSON;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.stream.Collectors;

public final class JsonParser2 {
    public static Object parse(BufferedReader reader) throws IOException {
        ServerTimeInfo info = new ServerTimeInfo();
        info.timeMillis = JSON.parseObject(reader.lines().collect(Collectors.joining())).getLongValue("nextRequestWaitMillis");
        return info;
    }
}
