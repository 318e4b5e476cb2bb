/*
 * Lists images for the file manager screen and applies the one the user picks. Scanning and
 * applying both run on a single-thread executor, so they execute one at a time in submission
 * order. Results go back through the view's postFiles, postEmpty and postSelected. The list comes
 * either from the view's fromList or from the image files in the directory at its path. A return
 * from the import page with request code 111 triggers a fresh scan.
 */
package bookshelf6;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.selmero.reader.bookshelf.fragment.FileManagerFragment;
import com.selmero.reader.bookshelf.model.ImgFile;
import com.selmero.reader.mvp.FragmentPresenter;
import com.selmero.reader.router.Router;
import com.selmero.reader.util.BitmapUtil;
import com.selmero.reader.util.FileUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileManagerPresenter extends FragmentPresenter<FileManagerFragment> {

    /**
     * Created per presenter and shut down in onDestroy; the executor rejects tasks submitted after
     * shutdown.
     */
    private final ExecutorService executor;

    public FileManagerPresenter(FileManagerFragment view) {
        super(view);
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImageList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Work already queued still runs; the thread ends after it.
        executor.shutdown();
    }

    private void loadImageList() {
        executor.execute(this::scanImages);
    }

    private boolean isImageFile(File file) {
        // If contentType is not "image", every file is rejected and the scan shows the empty state.
        // Suffix matching is case-sensitive, so ".PNG" does not match.
        return "image".equals(mView.contentType) && (
                file.getName().endsWith(".png") ||
                        file.getName().endsWith(".jpg") ||
                        file.getName().endsWith(".jpeg") ||
                        file.getName().endsWith(".webp")
        );
    }

    private void scanImages() {
        // A supplied fromList takes priority over the directory. Each entry keeps its position as
        // index, and only fromSelectedIndex is marked selected. An empty fromList posts an empty
        // array rather than calling postEmpty.
        if (mView.fromList != null) {
            ImgFile[] imgFiles = new ImgFile[mView.fromList.length];
            for (int i = 0; i < mView.fromList.length; i++) {
                imgFiles[i] = new ImgFile(mView.fromList[i]);
                imgFiles[i].isSelected = i == mView.fromSelectedIndex;
                imgFiles[i].index = i;
            }
            getView().postFiles(imgFiles);
        } else {
            File dir = new File(mView.path);
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // case is handled like no matches.
            File[] imageFiles = dir.listFiles(this::isImageFile);
            if (imageFiles == null || imageFiles.length == 0) {
                getView().postEmpty();
                return;
            }
            ImgFile[] imgFiles = new ImgFile[imageFiles.length];
            for (int i = 0; i < imageFiles.length; i++) {
                imgFiles[i] = new ImgFile(imageFiles[i]);
            }
            getView().postFiles(imgFiles);
        }
    }

    public void importFiles() {
        String url = Router.makePluginUrl("meta_mine") + "/SettingItemFragment";
        Bundle data = new Bundle();
        data.putInt("type", 7);
        // Request code 111 makes onResult rescan when this page returns, whatever its result code.
        startUrl(url, data, 111);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        // 111 must match the request code used in importFiles.
        if (requestCode == 111) {
            loadImageList();
        }
    }

    public void useImage(ImgFile imgFile) {
        // The progress dialog is shown on the caller's thread before the work is queued, and
        // processImageFile ends by calling postSelected.
        getView().showProgressDialog("设置中...");
        executor.execute(() -> processImageFile(imgFile));
    }

    private void processImageFile(ImgFile imgFile) {
        // mView is checked when the task starts and again after the write. If it is null, the task
        // ends without reporting.
        if (mView == null) return;

        if (imgFile.index == 0) { // 恢复默认
            try {
                // A false return from delete is ignored and any exception is caught, so
                // postSelected still runs for index 0.
                new File(mView.path).delete();
            } catch (Exception e) {
            }
        } else { // 需要切换图片
            // The image comes from the entry's resource id, not from a file. It is compressed into
            // path, and FileUtil.chmod gives that file mode 777.
            Bitmap bitmap = BitmapFactory.decodeResource(mView.getResources(), imgFile.resId);
            BitmapUtil.compress(bitmap, mView.path);
            FileUtil.chmod("777", mView.path);
            if (mView == null) return;
        }

        getView().postSelected(imgFile);
    }
}
