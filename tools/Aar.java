import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build step (run by Maven in generate-sources): Maven puts no AAR on a class path, so this
 * unpacks every AAR listed in target/aars.txt, copies its classes into target/classes, and runs
 * Debian's aapt once to make R for the app and each library and the resource apk for Robolectric.
 * Usage: java tools/Aar.java PROJECT_DIR
 */
public class Aar {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);
        Map<String, StringBuilder> services = new LinkedHashMap<>();
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Set<String> attrs = new HashSet<>();
        collectAttrs(base.resolve("src/main/res"), attrs);

        String[] aars = Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator);
        for (int i = 0; i < aars.length; i++) {
            Path dir = target.resolve("aar/" + i);
            unzip(Path.of(aars[i]), dir);
            List<Path> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (var s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (Files.exists(jar)) copyClasses(jar, classes, services);
            }
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            Path res = dir.resolve("res");
            if (m.find() && Files.isDirectory(res)) {
                dedupAttrs(res, attrs);
                resDirs.add(res.toString());
                packages.add(m.group(1));
            }
        }
        for (Map.Entry<String, StringBuilder> e : services.entrySet()) {
            Path p = classes.resolve(e.getKey());
            Files.createDirectories(p.getParent());
            Files.writeString(p, e.getValue());
        }

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "-J", rDir.toString(),
                "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                Path out = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void copyClasses(Path jar, Path classes, Map<String, StringBuilder> services) throws IOException {
        try (ZipFile z = new ZipFile(jar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                String name = e.getName();
                if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF")
                        || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")
                        || name.equals("META-INF/services/javax.annotation.processing.Processor")) continue;
                try (InputStream in = z.getInputStream(e)) {
                    if (name.startsWith("META-INF/services/")) {
                        services.computeIfAbsent(name, k -> new StringBuilder())
                                .append(new String(in.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                        continue;
                    }
                    Path out = classes.resolve(name);
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static List<Path> valueFiles(Path res) throws IOException {
        List<Path> files = new ArrayList<>();
        if (!Files.isDirectory(res)) return files;
        try (var s = Files.walk(res)) {
            s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).sorted().forEach(files::add);
        }
        return files;
    }

    static Document parse(Path p) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p.toFile());
    }

    static boolean defines(Element attr) {
        return attr.hasAttribute("format") || attr.getElementsByTagName("*").getLength() > 0;
    }

    static void collectAttrs(Path res, Set<String> attrs) throws Exception {
        for (Path p : valueFiles(res)) {
            for (Element attr : elements(parse(p).getElementsByTagName("attr"))) {
                if (defines(attr)) attrs.add(attr.getAttribute("name"));
            }
        }
    }

    /**
     * Support 28 and the AndroidX AARs define some attrs twice with other formats: the first
     * definition wins, a later top-level one is dropped and a later one in a styleable becomes a
     * reference.
     */
    static void dedupAttrs(Path res, Set<String> attrs) throws Exception {
        for (Path p : valueFiles(res)) {
            Document doc = parse(p);
            boolean changed = false;
            for (Element attr : elements(doc.getElementsByTagName("attr"))) {
                String name = attr.getAttribute("name");
                if (name.startsWith("android:") || !defines(attr)) continue;
                if (!attrs.add(name)) {
                    changed = true;
                    if (attr.getParentNode() == doc.getDocumentElement()) {
                        attr.getParentNode().removeChild(attr);
                    } else {
                        attr.removeAttribute("format");
                        while (attr.hasChildNodes()) attr.removeChild(attr.getFirstChild());
                    }
                }
            }
            if (changed) {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(p.toFile()));
            }
        }
    }

    static List<Element> elements(org.w3c.dom.NodeList list) {
        List<Element> out = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n instanceof Element) out.add((Element) n);
        }
        return out;
    }
}
