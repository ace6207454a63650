package jd.cdyjy.inquire.util.jss;

/**
 * A file to put into cloud storage, and the out-link it gets. fileType: 1 image (link wrapped in
 * an anchor), 2 file, 3 voice.
 */
public class JSSObjectEntity {
    public String filePath;
    public int fileType;
    public String jssOutLink;

    public JSSObjectEntity(String filePath, int fileType) {
        this.filePath = filePath;
        this.fileType = fileType;
    }
}
