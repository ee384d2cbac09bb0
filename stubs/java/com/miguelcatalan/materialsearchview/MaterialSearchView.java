/*
 * Unlike the library's view, the bar shows and hides at once with no animation, and the search's
 * own suggestion filtering is not done here; the list shows whatever adapter is set.
 */
package com.miguelcatalan.materialsearchview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the MaterialSearchView library's search view: a bar with a back arrow, a text field
 * (the public mSearchSrcTextView) and a voice button, over a list of suggestions. Typing calls
 * onQueryTextChange; the keyboard's search action calls onQueryTextSubmit and, when that does not
 * take the query, SearchViewListener.callGetSuggestionAPI; the back arrow closes the search; a
 * suggestion click goes to the item click listener; the voice button asks the host activity for
 * speech recognition with request code 9999.
 */
public class MaterialSearchView extends FrameLayout {

    /** Request code of the speech recognition activity; the host's onActivityResult reads it. */
    public static final int REQUEST_VOICE = 9999;

    public EditText mSearchSrcTextView;

    private final LinearLayout mSearchLayout;
    private final ImageButton mVoiceBtn;
    private final ListView mSuggestionsListView;
    private boolean mIsSearchOpen;
    private OnQueryTextListener mOnQueryChangeListener;
    private SearchViewListener mSearchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchLayout = new LinearLayout(context);
        mSearchLayout.setOrientation(LinearLayout.VERTICAL);
        mSearchLayout.setBackgroundColor(Color.WHITE);
        mSearchLayout.setVisibility(GONE);
        addView(mSearchLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        mSearchLayout.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ImageButton backBtn = new ImageButton(context);
        backBtn.setImageResource(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        backBtn.setBackgroundColor(Color.TRANSPARENT);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        bar.addView(backBtn);

        mSearchSrcTextView = new EditText(context);
        mSearchSrcTextView.setSingleLine(true);
        mSearchSrcTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchSrcTextView.setHint(android.R.string.search_go);
        mSearchSrcTextView.setBackgroundColor(Color.TRANSPARENT);
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryChangeListener != null) {
                    mOnQueryChangeListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onSubmitQuery();
                return true;
            }
        });
        bar.addView(mSearchSrcTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mVoiceBtn = new ImageButton(context);
        mVoiceBtn.setImageResource(android.R.drawable.ic_btn_speak_now);
        mVoiceBtn.setBackgroundColor(Color.TRANSPARENT);
        mVoiceBtn.setVisibility(GONE);
        mVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoiceClicked();
            }
        });
        bar.addView(mVoiceBtn);

        mSuggestionsListView = new ListView(context);
        mSuggestionsListView.setVisibility(GONE);
        mSearchLayout.addView(mSuggestionsListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void onSubmitQuery() {
        String query = mSearchSrcTextView.getText().toString();
        if (TextUtils.getTrimmedLength(query) > 0) {
            // Unlike the library, which closes the search and clears the text when no listener
            // takes the query, this stub leaves the search open and passes the query on.
            if ((mOnQueryChangeListener == null || !mOnQueryChangeListener.onQueryTextSubmit(query))
                    && mSearchViewListener != null) {
                mSearchViewListener.callGetSuggestionAPI(query);
            }
        }
    }

    private void onVoiceClicked() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            try {
                ((Activity) context).startActivityForResult(intent, REQUEST_VOICE);
            } catch (ActivityNotFoundException e) {
                mVoiceBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * Opens the search bar and focuses its text field.
     */
    public void showSearch() {
        mSearchLayout.setVisibility(VISIBLE);
        mSearchSrcTextView.requestFocus();
        mIsSearchOpen = true;
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewShown();
        }
    }

    /**
     * Clears the text, hides the suggestions and the bar, and tells the SearchViewListener. Does
     * nothing when the search is not open.
     */
    public void closeSearch() {
        if (!mIsSearchOpen) {
            return;
        }
        mSearchSrcTextView.setText(null);
        mSuggestionsListView.setVisibility(GONE);
        mSearchSrcTextView.clearFocus();
        mSearchLayout.setVisibility(GONE);
        mIsSearchOpen = false;
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
    }

    public void setVoiceSearch(boolean voiceSearch) {
        // Unlike the library, which shows the button only when a speech recognizer is installed,
        // this stub shows it whenever asked; a missing recognizer hides it only on click.
        mVoiceBtn.setVisibility(voiceSearch ? VISIBLE : GONE);
    }

    /**
     * Sets the suggestions and shows the list when it has any.
     */
    public void setAdapter(ListAdapter adapter) {
        mSuggestionsListView.setAdapter(adapter);
        mSuggestionsListView.setVisibility(adapter != null && adapter.getCount() > 0 ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSuggestionsListView.setOnItemClickListener(listener);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    public interface OnQueryTextListener {

        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {

        void onSearchViewShown();

        void onSearchViewClosed();

        /** Called with a submitted query that onQueryTextSubmit did not take. */
        void callGetSuggestionAPI(String query);
    }
}
