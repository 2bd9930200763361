/*
 * Every .aar in target/aar is read once, in sorted name order. Jars found inside one are expanded
 * into target/classes. Its res/ files are copied out, with values XML patched first. Each AAR that
 * has resources adds its folder as one more -S overlay after the app's own res. The manifest
 * package of each AAR with a non-empty R.txt joins the --extra-packages list. A single aapt run
 * then builds the R sources and the apk, and only after it succeeds is the Robolectric config
 * written.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin
 * copied to target/aar (classes into target/classes, resources into target/aar-res), runs
 * Debian's aapt to make the R classes and the resource apk, and writes the config that tells
 * Robolectric where the manifest and the apk are.
 */
public class AndroidResources {

    /**
     * Captures the manifest's package attribute, so package="a.b" gives a.b; only the first match
     * is used.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /**
     * args[0] is the project directory, and every other path is resolved against it.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path rJava = Files.createDirectories(target.resolve("generated-sources/r"));
        Path apk = Files.createDirectories(target.resolve("android")).resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");

        // -m makes aapt write R.java under package folders in the -J directory, and
        // --auto-add-overlay lets a later -S folder add resources the first one lacks.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString(), "-J", rJava.toString(), "-F", apk.toString()));
        // The list is colon-separated, and aapt writes one more R class for each package named
        // here.
        StringBuilder packages = new StringBuilder("com.norrovex.base");
        List<Path> aars = new ArrayList<>();
        try (var files = Files.list(target.resolve("aar"))) {
            // Sorting keeps the order of the -S overlays the same from one build to the next.
            files.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
        }
        for (Path aar : aars) {
            // foo-1.0.aar gives the name foo-1.0, so each AAR gets its own folder under aar-res.
            String name = aar.getFileName().toString().replace(".aar", "");
            Path res = target.resolve("aar-res").resolve(name);
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry entry : zip.stream().toList()) {
                    String path = entry.getName();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                        unzip(zip.getInputStream(entry), classes);
                    } else if (path.startsWith("res/")) {
                        byte[] data = zip.getInputStream(entry).readAllBytes();
                        // Matches res/values/strings.xml and res/values-v21/styles.xml, but not
                        // res/layout/main.xml.
                        if (path.matches("res/values[^/]*/.*\\.xml")) {
                            data = patchValues(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        }
                        Path out = res.resolve(path);
                        Files.createDirectories(out.getParent());
                        Files.write(out, data);
                        hasRes = true;
                    } else if (path.equals("R.txt") && entry.getSize() > 0) {
                        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) {
                            packages.append(':').append(m.group(1));
                        }
                    }
                }
            }
            // Entries keep their res/ prefix, so the overlay folder is aar-res/<name>/res.
            if (hasRes) {
                command.add("-S");
                command.add(res.resolve("res").toString());
            }
        }
        command.add("--extra-packages");
        command.add(packages.toString());
        // inheritIO sends aapt's output to the build log.
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }
        // Robolectric reads com/android/tools/test_config.properties from the test classpath.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk + "\n");
    }

    /** aapt 1 reads neither a bare id tag nor the API 31 attribute android:lStar. */
    static String patchValues(String xml) {
        // <id name="x"/> becomes <item type="id" name="x"/>, and the lStar attribute is renamed so
        // aapt 1 can read it.
        return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
    }

    static void unzip(InputStream jar, Path dir) throws IOException {
        // The whole jar is read into memory first. An entry whose name matches a file already
        // written overwrites it.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar.readAllBytes()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // META-INF entries are skipped, so jar manifests and signature files are not
                // copied into target/classes.
                if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
                    Path out = dir.resolve(entry.getName());
                    Files.createDirectories(out.getParent());
                    Files.write(out, in.readAllBytes());
                }
            }
        }
    }
}
