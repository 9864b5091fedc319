import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin as a single-file program (java tools/AndroidPrep.java ...).
 * 1. explodes every target/aar-files/*.aar into target/aar/NAME/ and unzips its classes.jar (+ libs/*.jar)
 *    into target/classes, so javac, kotlinc and surefire see the AAR classes;
 * 2. rewrites the AARs' AAPT2-era resource XML into something Debian's aapt (v1) accepts;
 * 3. runs aapt package: R.java for the app package, the binary resource APK for Robolectric, R.txt;
 * 4. compiles into target/classes an R class for every AAR package, holding only the symbols of that AAR's
 *    R.txt with the app's final ids (what AGP does); aapt's --extra-packages would copy the whole R per AAR.
 * 0. copies the sources to compile into target/app-src: src/main/java less the files named in held-out.txt,
 *    and stubs/ (stand-ins for outside code). An AAR package whose R class stands among those sources
 *    (androidx/lifecycle/runtime/R.java ...) gets no generated R: step 4 checks that the source one holds the
 *    same symbols with the app's ids instead, so the two never shadow each other.
 * Usage: java AndroidPrep.java AAR_FILES_DIR TARGET_DIR MANIFEST APP_RES_DIR FRAMEWORK_APK SRC_DIR STUBS_DIR HELD_OUT
 */
public class AndroidPrep {
    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
    static final Pattern ATTR_REF = Pattern.compile("\\s*<attr ([^>]*?)name=\"([^\"]+)\"([^>]*?)/>");
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

    public static void main(String[] a) throws Exception {
        Path aarFiles = Paths.get(a[0]), target = Paths.get(a[1]), manifest = Paths.get(a[2]), appRes = Paths.get(a[3]);
        String framework = a[4];
        Path exploded = target.resolve("aar"), classes = target.resolve("classes"),
             rDir = target.resolve("generated-sources/r"), symDir = target.resolve("aapt");
        Path appSrc = target.resolve("app-src");
        copySources(Paths.get(a[5]), Paths.get(a[6]), Paths.get(a[7]), appSrc);
        int fwApi = Integer.parseInt(firstMatch(run(true, "aapt", "dump", "badging", framework), "sdkVersion:'(\\d+)'"));
        Set<String> fwAttrs = new HashSet<>();
        Matcher fm = Pattern.compile(" android:attr/(\\w+):").matcher(run(true, "aapt", "dump", "resources", framework));
        while (fm.find()) fwAttrs.add(fm.group(1));

        // 1. explode AARs, merge their classes (into an emptied target/classes, so no class of a file held out since stays)
        deleteTree(classes);
        deleteTree(exploded);
        List<Path> libs = new ArrayList<>();
        try (Stream<Path> s = Files.list(aarFiles)) {
            for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                Path dir = exploded.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
                unzip(Files.newInputStream(aar), dir);
                List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
                if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> j = Files.list(dir.resolve("libs"))) { j.forEach(jars::add); }
                for (Path jar : jars) if (Files.isRegularFile(jar)) unzip(Files.newInputStream(jar), classes);
                libs.add(dir);
            }
        }
        // 2. make AAR resources aapt-v1 compatible
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls = new ArrayList<>();
        for (Path lib : libs) {
            Path res = lib.resolve("res");
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> dirs = Files.list(res)) {
                for (Path d : dirs.collect(Collectors.toList())) {
                    Matcher v = API_QUALIFIER.matcher(d.getFileName().toString());
                    if (v.find() && Integer.parseInt(v.group(1)) > fwApi) { deleteTree(d); continue; } // needs a newer framework
                    try (Stream<Path> f = Files.list(d)) { f.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
                }
            }
        }
        for (Path x : xmls) if (isValues(x)) { Matcher m = MACRO.matcher(read(x)); while (m.find()) macros.put(m.group(1), m.group(2).trim()); }
        Map<String, String> dropped = new HashMap<>(); // "Styleable_android_attr" -> "Styleable_attr" alias
        for (Path x : xmls) {
            String t = read(x), o = t;
            for (String prev = null; !t.equals(prev); ) { prev = t; t = MACRO_REF.matcher(t).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group()))); }
            if (isValues(x)) {
                t = MACRO.matcher(t).replaceAll("");
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                     .replaceAll("<id name=\"([^\"]+)\">([^<]*)</id>", "<item type=\"id\" name=\"$1\">$2</item>")
                     .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                t = STYLEABLE.matcher(t).replaceAll(sm -> Matcher.quoteReplacement(fixStyleable(sm.group(), fwAttrs, dropped)));
            } else {
                t = t.replace("\"@id/", "\"@+id/"); // aapt v1 wants ids declared before use
            }
            if (!t.equals(o)) Files.write(x, t.getBytes(StandardCharsets.UTF_8));
        }
        // 3. aapt
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(symDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
            "-M", manifest.toString(), "-I", framework, "-J", rDir.toString(),
            "-F", target.resolve("app.ap_").toString(), "--output-text-symbols", symDir.toString(), "-S", appRes.toString()));
        for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
        run(false, cmd.toArray(new String[0]));
        // 4. one R per AAR package with that AAR's symbols and the app's ids
        Map<String, String> app = new HashMap<>();
        for (String l : Files.readAllLines(symDir.resolve("R.txt"))) {
            String[] p = l.split(" ", 4);
            app.put(p[1] + " " + p[2], p[3]);
        }
        String appPkg = firstMatch(read(manifest), "package=\"([^\"]+)\"");
        Map<String, Map<String, Set<String>>> byPkg = new TreeMap<>(); // pkg -> type -> lines
        List<String> missing = new ArrayList<>();
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = firstMatch(read(lib.resolve("AndroidManifest.xml")), "package=\"([^\"]+)\"");
            if (pkg.equals(appPkg)) continue;
            for (String l : Files.readAllLines(rtxt)) {
                String[] p = l.split(" ", 4);
                if (p.length < 4) continue;
                String key = p[1] + " " + p[2], val = app.get(key);
                if (val == null && dropped.containsKey(p[2])) val = app.get(p[1] + " " + dropped.get(p[2]));
                if (val == null) { missing.add(pkg + ":" + key); val = p[0].equals("int") ? "0" : "{}"; } // e.g. a resource the AAR was built against but its newer dependency dropped
                String decl = p[0].equals("int") ? "public static final int " + p[2] + "=" + val + ";"
                                                 : "public static final int[] " + p[2] + "=" + val + ";";
                byPkg.computeIfAbsent(pkg, k -> new TreeMap<>()).computeIfAbsent(p[1], k -> new TreeSet<>()).add(decl);
            }
        }
        Path libR = target.resolve("aar-r");
        deleteTree(libR);
        List<String> javac = new ArrayList<>(List.of("-d", classes.toString(), "-nowarn"));
        for (var e : byPkg.entrySet()) {
            Path own = appSrc.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            if (Files.isRegularFile(own)) { checkOwnR(own, e.getValue()); continue; }
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            for (var t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String d : t.getValue()) sb.append("    ").append(d).append('\n');
                sb.append("  }\n");
            }
            Path out = libR.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, sb.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
            javac.add(out.toString());
        }
        // compiled here, straight into target/classes beside the AAR classes (like AGP's R.jar): kotlinc and
        // javac then never parse them; only the app's R.java is a source root
        if (!byPkg.isEmpty() && javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac of library R classes failed");
        System.out.println("AndroidPrep: " + libs.size() + " AARs, " + byPkg.size() + " library R classes, framework API " + fwApi
            + ", " + missing.size() + " AAR symbols absent from the merged resources (set to 0), e.g. " + missing.stream().limit(3).collect(Collectors.toList()));
    }

    /** src/main/java less the held-out files, plus stubs/, into appSrc. */
    static void copySources(Path src, Path stubs, Path heldOut, Path appSrc) throws IOException {
        Path base = heldOut.toAbsolutePath().getParent(); // held-out.txt names files from the project root
        Set<String> out = new HashSet<>();
        for (String l : Files.readAllLines(heldOut)) {
            String f = l.strip().split("\\s+", 2)[0];
            if (f.isEmpty() || f.startsWith("#")) continue;
            if (!Files.isRegularFile(base.resolve(f))) throw new IllegalStateException("held-out.txt names no file: " + f);
            out.add(f);
        }
        deleteTree(appSrc);
        for (Path root : List.of(src, stubs)) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String rel = base.relativize(f).toString().replace('\\', '/');
                    if (out.contains(rel)) continue;
                    Path dest = appSrc.resolve(root.relativize(f));
                    Files.createDirectories(dest.getParent());
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** A library R class kept in the sources must hold what the generated one would, with the same values. */
    static void checkOwnR(Path own, Map<String, Set<String>> types) throws IOException {
        Map<String, Long> fields = new HashMap<>();
        Matcher m = Pattern.compile("int (\\w+) = (\\d+);").matcher(read(own));
        while (m.find()) fields.put(m.group(1), Long.decode(m.group(2)));
        for (Set<String> decls : types.values())
            for (String d : decls) {
                if (d.startsWith("public static final int[] ")) continue; // array values are not compared
                Matcher g = Pattern.compile("int (\\w+)=(0x[0-9a-f]+|\\d+);").matcher(d);
                if (!g.find() || !Long.decode(g.group(2)).equals(fields.get(g.group(1)))) throw new IllegalStateException(own + " lacks " + d);
            }
    }

    /** Inside one declare-styleable: drop duplicate attrs, drop format= on android: attrs, drop android: attrs the framework lacks. */
    static String fixStyleable(String block, Set<String> fwAttrs, Map<String, String> dropped) {
        String styleable = firstMatch(block, "<declare-styleable name=\"([^\"]+)\"");
        Set<String> seen = new HashSet<>();
        return ATTR_REF.matcher(block).replaceAll(m -> {
            String name = m.group(2);
            if (!seen.add(name)) return "";
            if (name.startsWith("android:")) {
                String bare = name.substring(8);
                if (!fwAttrs.contains(bare)) { dropped.put(styleable + "_android_" + bare, styleable + "_" + bare); return ""; }
                return Matcher.quoteReplacement(m.group().replaceAll("\\s*format=\"[^\"]*\"", ""));
            }
            return Matcher.quoteReplacement(m.group());
        });
    }

    static boolean isValues(Path x) { return x.getParent().getFileName().toString().startsWith("values"); }

    static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

    static String firstMatch(String s, String re) {
        Matcher m = Pattern.compile(re).matcher(s);
        if (!m.find()) throw new IllegalStateException("no " + re);
        return m.group(1);
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
                Path out = dest.resolve(n).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad entry " + n);
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static String run(boolean capture, String... cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (!capture) pb.inheritIO();
        Process p = pb.start();
        String out = capture ? new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
        return out;
    }
}
