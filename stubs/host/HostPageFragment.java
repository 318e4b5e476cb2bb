// Stand-in for the pages of the host and of other plugins (search, book detail, settings item): shows which page was asked for and its arguments.
package host;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmero.reader.router.Router;

public class HostPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder(getActivity().getIntent().getStringExtra(Router.EXTRA_URL));
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                text.append('\n').append(key).append(" = ").append(args.get(key));
            }
        }
        TextView view = new TextView(getActivity());
        view.setFitsSystemWindows(true);
        view.setText(text);
        return view;
    }
}
