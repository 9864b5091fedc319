/*
 * Renders a message as indented text by reflection. printTo collects setter names, has-methods and
 * getters, keeping the getters sorted by name. Each getter becomes a list, map or singular field,
 * and unset singular fields are skipped. appendField writes each value, flattening lists and maps,
 * converting names to snake case, escaping strings and recursing into nested messages two spaces
 * deeper. Unknown fields stored on the message are appended last.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzacc;
import com.google.android.gms.internal.firebase_auth_api.zzadc;
import com.google.android.gms.internal.firebase_auth_api.zzadf;
import com.google.android.gms.internal.firebase_auth_api.zzaek;
import com.google.android.gms.internal.firebase_auth_api.zzafo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Prints messages in text format by reflecting over their getters.
 */
public final class TextFormatPrinter {

    /**
     * A block of 80 spaces that appendIndent copies in chunks.
     */
    public static final char[] SPACES = new char[80];

    static {
        Arrays.fill(SPACES, ' ');
    }

    /**
     * Prints a message's fields, recursing into nested messages.
     *
     * @param message the Message to print
     * @param output  the output on which to print it
     * @param indent  the number of spaces to indent by
     */
    public static void printTo(zzaek message, StringBuilder output, int indent) {
        HashSet<String> setters = new HashSet<String>();
        HashMap<String, Method> booleans = new HashMap<String, Method>();
        // A TreeMap, so fields print in alphabetical getter order, not declaration order.
        TreeMap<String, Method> getters = new TreeMap<String, Method>();
        for (Method method : message.getClass().getDeclaredMethods()) {
            // Names shorter than three characters cannot carry a set, has or get prefix.
            if (Modifier.isStatic(method.getModifiers()) || (method.getName().length() < 3)) {
                continue;
            }
            if (method.getName().startsWith("set")) {
                setters.add(method.getName());
            } else if (Modifier.isPublic(method.getModifiers())
                    && method.getParameterTypes().length == 0) {
                if (method.getName().startsWith("has")) {
                    booleans.put(method.getName(), method);
                } else if (method.getName().startsWith("get")) {
                    getters.put(method.getName(), method);
                }
            }
        }

        for (Map.Entry<String, Method> entry : getters.entrySet()) {
            String camelCaseName = entry.getKey().substring(3);
            Method getMethod = entry.getValue();
            String name;
            Object value;
            // Example: getTagsList returning List prints under "Tags". OrBuilderList getters and a
            // bare getList are excluded.
            if (camelCaseName.endsWith("List")
                    && !camelCaseName.endsWith("OrBuilderList") && !camelCaseName.equals("List")
                    && getMethod != null && getMethod.getReturnType().equals(List.class)) {
                name = camelCaseName.substring(0, camelCaseName.length() - "List".length());
                value = zzadf.b(getMethod, message);
            } else if (camelCaseName.endsWith("Map") && !camelCaseName.equals("Map")
                    && getMethod != null
                    && getMethod.getReturnType().equals(Map.class)
                    && !getMethod.isAnnotationPresent(Deprecated.class)
                    && Modifier.isPublic(getMethod.getModifiers())) {
                name = camelCaseName.substring(0, camelCaseName.length() - "Map".length());
                value = zzadf.b(getMethod, message);
            } else if (setters.contains("set" + camelCaseName)
                    &&
                    !(camelCaseName.endsWith("Bytes") &&
                            getters.containsKey(
                                    "get" + camelCaseName.substring(0, camelCaseName.length() - "Bytes".length())))) {
                Method getHasBit = booleans.get("has" + camelCaseName);
                if (getMethod != null) {
                    name = camelCaseName;
                    // Check if the field is set
                    value = zzadf.b(getMethod, message);
                    // Without a has-method, default values are skipped: false, 0, the empty
                    // string, zzacc.zzb, enum ordinal 0, or a message equal to its own zzL()
                    // result. Floats and doubles compare raw bits, so -0.0 still prints.
                    if (getHasBit == null) {
                        // Without a has-method, default values are skipped.
                        if (value instanceof Boolean) {
                            if (!((Boolean) value)) {
                                continue;
                            }
                        } else if (value instanceof Integer) {
                            if (((Integer) value).intValue() == 0) {
                                continue;
                            }
                        } else if (value instanceof Float) {
                            if (Float.floatToRawIntBits((Float) value) == 0) {
                                continue;
                            }
                        } else if (value instanceof Double) {
                            if (Double.doubleToRawLongBits((Double) value) == 0) {
                                continue;
                            }
                        } else if (value instanceof String) {
                            if (value.equals("")) {
                                continue;
                            }
                        } else if (value instanceof zzacc) {
                            if (value.equals(zzacc.zzb)) {
                                continue;
                            }
                        } else if (value instanceof zzaek) {
                            if (value == ((zzaek) value).zzL()) {
                                continue;
                            }
                        } else if (value instanceof Enum) {
                            if (((Enum<?>) value).ordinal() == 0) {
                                continue;
                            }
                        }
                    } else {
                        // The has-method tells whether the field is set.
                        if (!((Boolean) zzadf.b(getHasBit, message)).booleanValue()) {
                            continue;
                        }
                    }
                } else {
                    continue;
                }
            } else {
                continue;
            }
            appendField(output, indent, name, value);
        }

        if (message instanceof zzadc) {
            zzadc extensibleMessage = (zzadc) message;
            throw null;
        }
        zzafo unknownFields = ((zzadf) message).zzc;
        if (unknownFields != null) {
            for (int i = 0; i < unknownFields.a; ++i) {
                // The printed name is the number left after shifting the stored value right by
                // three bits; for example, 42 >>> 3 gives "5".
                appendField(output, indent, String.valueOf(unknownFields.b[i] >>> 3), unknownFields.c[i]);
            }
        }
    }

    public static void appendField(StringBuilder output, final int indent, String name, final Object value) {
        // Each list element is written as a repeated field with the same name.
        if (value instanceof List<?>) {
            @SuppressWarnings("unchecked")
            final List<Object> list = (List<Object>) value;
            for (final Object object : list) {
                appendField(output, indent, name, object);
            }
            return;
        }

        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            final Map<Object, Object> map = (Map<Object, Object>) value;
            // Each map entry becomes its own block with key and value lines.
            for (final Object object : map.entrySet()) {
                appendField(output, indent, name, object);
            }
            return;
        }

        output.append('\n');
        appendIndent(indent, output);

        // Example: "PhoneNumber" becomes "phone_number". Every uppercase letter after the first
        // gets an underscore, so "URL" becomes "u_r_l"; an empty name is left as is.
        if (!name.isEmpty()) {
            final StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(Character.toLowerCase(name.charAt(0)));
            for (int i = 1; i < name.length(); ++i) {
                char c = name.charAt(i);
                if (Character.isUpperCase(c)) {
                    nameBuilder.append("_");
                }
                nameBuilder.append(Character.toLowerCase(c));
            }
            name = nameBuilder.toString();
        }

        output.append(name);
        if (value instanceof String) {
            output.append(": \"");
            output.append(TextEscaper.escapeBytes(zzacc.zzp((String) value)));
            output.append('"');
        } else if (value instanceof zzacc) {
            output.append(": \"");
            output.append(TextEscaper.escapeBytes((zzacc) value));
            output.append('"');
        } else if (value instanceof zzadf) {
            output.append(" {");
            // A nested message recurses two spaces deeper, and its closing brace returns to the
            // current indent.
            printTo((zzadf) value, output, indent + 2);
            output.append("\n");
            appendIndent(indent, output);
            output.append("}");
        } else if (value instanceof Map.Entry) {
            output.append(" {");
            final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
            final int entryIndent = indent + 2;
            appendField(output, entryIndent, "key", entry.getKey());
            appendField(output, entryIndent, "value", entry.getValue());
            output.append("\n");
            appendIndent(indent, output);
            output.append("}");
        } else {
            // Any other value is written through its string form, unquoted.
            output.append(": ").append(value);
        }
    }

    /**
     * Appends the given number of spaces so that nested messages are indented.
     */
    public static void appendIndent(int indent, StringBuilder output) {
        // Example: an indent of 100 appends 80 spaces and then 20; zero or a negative indent
        // appends nothing.
        while (indent > 0) {
            int numSpacesToAdd = Math.min(SPACES.length, indent);
            output.append(SPACES, 0, numSpacesToAdd);
            indent -= numSpacesToAdd;
        }
    }

}
