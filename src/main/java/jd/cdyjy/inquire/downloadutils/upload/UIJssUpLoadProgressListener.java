package jd.cdyjy.inquire.downloadutils.upload;

import jd.cdyjy.inquire.util.jss.JSSObjectEntity;
import jd.cdyjy.inquire.util.jss.JSSUploadFileUtils;

/**
 * Listener of a cloud-storage upload, holding the file entity the upload fills in.
 */
public abstract class UIJssUpLoadProgressListener implements JSSUploadFileUtils.OnUploadListener {
    public JSSObjectEntity jssObjectEntity;
}
