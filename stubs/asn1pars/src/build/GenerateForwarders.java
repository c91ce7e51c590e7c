// Stand-in for the native library asn1pars: reads the javac -h header of Asn1pars and writes,
// for each native function, a C forwarder that calls the Java method of the same name and
// signature found through asn1_find (src/main/c/bridge.c).
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenerateForwarders {
    private static final Pattern ENTRY = Pattern.compile(
            "\\* Method:\\s+(\\S+)\\s+\\* Signature:\\s+(\\S+)\\s+\\*/\\s+JNIEXPORT (\\w+) JNICALL (\\w+)\\s*\\(JNIEnv \\*, jclass([^)]*)\\);");

    public static void main(String[] args) throws Exception {
        String header = Files.readString(Path.of(args[0]));
        Matcher m = ENTRY.matcher(header);
        StringBuilder out = new StringBuilder("/* Generated from " + Path.of(args[0]).getFileName() + ". */\n");
        int count = 0;
        while (m.find()) {
            String method = m.group(1), signature = m.group(2), ret = m.group(3), symbol = m.group(4);
            List<String> types = List.of(m.group(5).split(","));
            StringBuilder params = new StringBuilder(), argsList = new StringBuilder();
            for (int i = 1; i < types.size(); i++) {
                params.append(", ").append(types.get(i).trim()).append(" a").append(i);
                argsList.append(", a").append(i);
            }
            String call = switch (ret) {
                case "void" -> "Void";
                case "jint" -> "Int";
                case "jlong" -> "Long";
                case "jboolean" -> "Boolean";
                case "jbyte" -> "Byte";
                case "jchar" -> "Char";
                case "jshort" -> "Short";
                case "jfloat" -> "Float";
                case "jdouble" -> "Double";
                default -> "Object";
            };
            String cast = call.equals("Object") ? "(" + ret + ") " : "";
            String failure = ret.equals("void") ? "return;" : "return 0;";
            out.append("JNIEXPORT ").append(ret).append(" JNICALL ").append(symbol)
               .append("(JNIEnv *env, jclass self").append(params).append(")\n{\n")
               .append("    static jclass c;\n    static jmethodID m;\n")
               .append("    if (m == NULL && !asn1_find(env, \"").append(method).append("\", \"")
               .append(signature).append("\", &c, &m))\n        ").append(failure).append("\n    ")
               .append(ret.equals("void") ? "" : "return " + cast)
               .append("(*env)->CallStatic").append(call).append("Method(env, c, m").append(argsList).append(");\n}\n\n");
            count++;
        }
        if (count == 0) {
            throw new IllegalStateException("no native functions in " + args[0]);
        }
        System.out.print(out);
    }
}
