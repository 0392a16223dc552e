import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Build step: copies the named classes out of the android-all jar without the class-file (invisible) annotations of
 * their methods. android-all keeps android.annotation.Nullable on findViewById, which Kotlin 1.3 reads as a nullable
 * result; the SDK's android.jar, which the Kotlin sources were written against, carries none.
 * Nested classes go along, since Kotlin looks for them beside their outer class.
 * Usage: StripAnnotations <android-all.jar> <output dir> <class name>...
 */
public class StripAnnotations {
    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            for (ZipEntry entry : Collections.list(jar.entries())) {
                String name = entry.getName();
                if (!isWanted(name, args)) {
                    continue;
                }
                ClassReader reader = new ClassReader(jar.getInputStream(entry));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public MethodVisitor visitMethod(int access, String n, String desc, String sig, String[] exceptions) {
                        return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, n, desc, sig, exceptions)) {
                            @Override
                            public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                                return visible ? super.visitAnnotation(annotation, true) : null;
                            }
                        };
                    }
                }, 0);
                Path out = Paths.get(args[1], name);
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }

    private static boolean isWanted(String entry, String[] args) {
        for (int i = 2; i < args.length; i++) {
            String name = args[i].replace('.', '/');
            if (entry.equals(name + ".class") || (entry.startsWith(name + "$") && entry.endsWith(".class"))) {
                return true;
            }
        }
        return false;
    }
}
