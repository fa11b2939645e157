// Build step run by maven-antrun-plugin: unpacks the AARs (classes into target/classes, res patched
// for Debian's aapt v1), runs aapt to make R and the resource apk, and writes Robolectric's test_config.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Run with args[0] as the module base directory, args[1] as the AAR paths joined by the platform
 * path separator, and args[2] as the file given to aapt's -I option.
 */
public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target");
        Path classes = target.resolve("classes"), aars = target.resolve("aars");
        Files.createDirectories(classes);
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        Set<String> ids = new TreeSet<>();
        // Empty entries, such as from a trailing separator, are skipped.
        for (String aar : args[1].split(File.pathSeparator)) {
            if (aar.isEmpty()) continue;
            // The folder name is the file name with ".aar" removed, e.g. "appcompat-1.0.aar"
            // becomes "appcompat-1.0".
            String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
            Path dir = aars.resolve(name);
            unzip(Files.newInputStream(Paths.get(aar)), dir, null);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { libs.forEach(jars::add); }
            for (Path jar : jars) unzip(Files.newInputStream(jar), classes, "META-INF/");
            // Each AAR must contain AndroidManifest.xml; reading it fails otherwise.
            String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8");
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            // Only the first package attribute is used, each package is kept once, and the order
            // is kept for --extra-packages.
            if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            Path res = dir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            try (java.util.stream.Stream<Path> files = Files.walk(res)) {
                // Ids are collected from every XML file under res, including layouts, not only
                // values folders.
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    String xml = new String(Files.readAllBytes(f), "UTF-8");
                    Matcher idm = Pattern.compile("@\\+id/([A-Za-z0-9_]+)").matcher(xml);
                    while (idm.find()) ids.add(idm.group(1));
                    // Only files in values* folders are rewritten.
                    if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                    // Turns id elements into item type="id" entries and drops the format attribute
                    // from android: attrs, whether it comes before or after the name.
                    String fixed = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                    // Written back only when something changed, so files needing no rewrite are
                    // untouched.
                    if (!fixed.equals(xml)) Files.write(f, fixed.getBytes("UTF-8"));
                }
            }
            // AARs without a res folder give classes and a package but no resource folder.
            resDirs.add(res.toString());
        }
        // Declares every collected id once, sorted by the TreeSet, in a synthetic resource folder
        // added last.
        Path idRes = aars.resolve("ids/res/values");
        Files.createDirectories(idRes);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.write(idRes.resolve("ids.xml"), sb.append("</resources>\n").toString().getBytes("UTF-8"));
        resDirs.add(aars.resolve("ids/res").toString());

        Path rDir = target.resolve("generated-sources/r"), apk = target.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Files.createDirectories(rDir);
        // -m creates package folders under -J, and --auto-add-overlay lets later -S folders add
        // resources the first one lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-I", args[2], "-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        // Colon-joined packages make aapt write an R class for each library package as well.
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-J", rDir.toString(), "-F", apk.toString()));
        // aapt's output goes to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build step.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Gives the test runner the manifest path, the resource apk and the package name.
        Files.write(config, ("android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.brivanix.browser\n").getBytes("UTF-8"));
    }

    /**
     * With a null skipPrefix every file entry is extracted.
     */
    private static void unzip(InputStream in, Path to, String skipPrefix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Directory entries are skipped; the folders are created from each file's parent
                // path instead.
                if (e.isDirectory() || (skipPrefix != null && e.getName().startsWith(skipPrefix))) continue;
                Path out = to.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since the zip stream ends at that entry's
                // boundary; existing files are replaced.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
