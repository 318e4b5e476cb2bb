// Stand-in for the host's reading engine (PluginRely.openBook): a page that shows the book it was handed.
package host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("《" + getIntent().getStringExtra("bookName") + "》\n" + getIntent().getStringExtra("bookAuthors"));
        setContentView(view);
    }
}
