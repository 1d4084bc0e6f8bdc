/*
 * Replaces the spinner's drop-down with a dialog. On each tap it copies the adapter's items as
 * strings, shows them under a search box and filters them as the text changes. A picked row is
 * mapped back to its index in the full list and selected in the spinner.
 */
package misavia.com.aeps_lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A Spinner whose pick list opens as a dialog with a search box: typing narrows the list to the
 * items containing the text, and tapping one selects it in the spinner.
 */
public class SearchableSpinner extends AppCompatSpinner {
    /**
     * Unset until setTitle is called; each dialog reads whatever value is here when it opens.
     */
    private String title;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        // With no adapter, or when disabled, no dialog opens and false reports the click as
        // unhandled.
        if (adapter == null || !isEnabled()) return false;
        List<String> all = new ArrayList<>();
        // The snapshot is taken when the dialog opens, so later changes to the adapter show only
        // on the next tap.
        for (int i = 0; i < adapter.getCount(); i++) all.add(String.valueOf(adapter.getItem(i)));

        // The adapter gets its own copy because clear() empties the list it holds; sharing the
        // list would wipe all and break both filtering and the index lookup.
        ArrayAdapter<String> shown = new ArrayAdapter<>(getContext(), R.layout.spinner_dopdown_item, new ArrayList<>(all));
        EditText search = new EditText(getContext());
        search.setHint(R.string.aeps_search);
        search.setSingleLine(true);
        ListView list = new ListView(getContext());
        list.setAdapter(shown);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query matches every item, since contains("") is true, so clearing the
                // box restores the full list.
                String query = s.toString().trim().toLowerCase(Locale.ROOT);
                shown.clear();
                for (String item : all) {
                    if (item.toLowerCase(Locale.ROOT).contains(query)) shown.add(item);
                }
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The filtered position is turned back into an index in the full list. For example,
            // with items Axis and SBI and query "sb", only SBI shows at position 0, and indexOf
            // gives 1. With duplicate labels the first match wins.
            setSelection(all.indexOf(shown.getItem(position)));
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }
}
