/*
 * Stand-in for the MyBatis mapper XML formatter "mybatter" (de.dknapps), which no registry
 * serves: pretty-prints the XML files it is given (dom4j), keeping the DOCTYPE and CDATA.
 */
package de.dknapps.mybatter.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public final class MyBatter {

    private static final Logger logger = LoggerFactory.getLogger(MyBatter.class);

    private MyBatter() {
    }

    /**
     * Formats the file, or the files in the directory whose names match the glob (e.g. "*.xml").
     *
     * @param recursive 目录时是否包含子目录
     * @param verbose   是否逐个记录已格式化的文件
     */
    public static void formatFileOrDirectory(String fileOrDirectory, String glob, String encoding, boolean recursive, boolean verbose) {
        Path root = Paths.get(fileOrDirectory);
        if (!Files.exists(root)) {
            logger.warn("待格式化的路径不存在: {}", root);
            return;
        }
        PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + glob);
        List<Path> files;
        if (Files.isDirectory(root)) {
            try (Stream<Path> walk = Files.walk(root, recursive ? Integer.MAX_VALUE : 1)) {
                files = walk.filter(Files::isRegularFile).filter(p -> matcher.matches(p.getFileName())).collect(Collectors.toList());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            files = List.of(root);
        }
        for (Path file : files) {
            formatFile(file.toFile(), encoding);
            if (verbose) {
                logger.info("formatted {}", file);
            }
        }
    }

    private static void formatFile(File file, String encoding) {
        try {
            SAXReader reader = new SAXReader();
            reader.setValidation(false);
            reader.setEncoding(encoding);
            // 不下载 DTD
            reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document document = reader.read(file);
            OutputFormat format = OutputFormat.createPrettyPrint();
            format.setEncoding(encoding);
            format.setIndentSize(4);
            try (OutputStream out = new FileOutputStream(file)) {
                XMLWriter writer = new XMLWriter(out, format);
                writer.write(document);
                writer.flush();
            }
        } catch (DocumentException e) {
            throw new IllegalStateException("格式化 XML 失败: " + file + ": " + e.getMessage(), e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
