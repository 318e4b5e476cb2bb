// Stand-in for the host's reading engine (PluginRely.openBook): a page that shows the book it was handed.
package host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.selmero.reader.dao.ShelfDataManager;
import com.selmero.reader.dao.bean.ShelfBook;
import com.selmero.reader.main.base.BaseMainPresenter;

public class ReaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("《" + getIntent().getStringExtra("bookName") + "》\n" + getIntent().getStringExtra("bookAuthors"));
        setContentView(view);
    }

    /**
     * Closing the book plays the host's part: the book, read now, is saved with where it was read
     * to and handed to the main tab (type 1). This page is the book's one page, which the
     * position tells as its first hundredth read.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            ShelfBook book = new ShelfBook();
            book.setBookId(getIntent().getStringExtra("bookId"));
            book.setProgress("0.01");
            book.setUpdateTime(System.currentTimeMillis());
            ShelfDataManager.getInstance().updateReadPosition(book);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putParcelable("obj", book);
            BaseMainPresenter.updateMainTab(bundle);
        }
    }
}
