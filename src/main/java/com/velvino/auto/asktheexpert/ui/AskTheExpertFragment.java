/*
 * Shows a form for posting a question to an expert, checks that the question, name and email are
 * filled in and that the email is well formed, then POSTs them as form fields with a Volley string
 * request. The click handler set up in initView calls submitQuestion, which shows the host's
 * progress dialog, creates a request queue held until onDestroy, and queues the request. The
 * response handler hides the dialog and reads the JSON response object. It then shows the server's
 * error messages, a confirmation dialog that closes the activity, or a generic error. The context
 * saved in onAttach is used by these callbacks to build dialogs and look up strings.
 */
package com.velvino.auto.asktheexpert.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velvino.auto.R;
import com.velvino.auto.base.BaseFragment;
import com.velvino.auto.common.utils.AnalyticsHelper;
import com.velvino.auto.common.utils.UrlUtils;
import com.velvino.auto.common.utils.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskTheExpertFragment extends BaseFragment {
    private static final String TAG = AskTheExpertFragment.class.getSimpleName();
    private EditText editTextASEQuestion;
    private EditText editTextASEName;
    private EditText editTextASEEmail;
    private Button buttonASEPostQuestion;
    /**
     * Read from the fragment arguments in onCreateView; stays false when no arguments are set.
     */
    private boolean isFromMoreFragment = false;
    /**
     * Saved in onAttach and used by the network callbacks to build dialogs and look up strings.
     */
    private Context mContext;
    /**
     * Null until the first submit; stopped and set back to null in onDestroy.
     */
    private RequestQueue mRequestQueue;

    /**
     * Stores the flag in the arguments bundle under the key isFromMoreFragment, so onCreateView
     * reads it back and it survives the system re-creating the fragment.
     */
    public static AskTheExpertFragment getInstance(boolean isFromMoreFragment) {
        AskTheExpertFragment fragment = new AskTheExpertFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromMoreFragment", isFromMoreFragment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.ask_the_expert_fragment, container, false);
        // Sets pan mode here, but initView, run later from onViewCreated, switches the window to
        // resize mode, so resize is the mode left in effect.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (getArguments() != null) {
            isFromMoreFragment = getArguments().getBoolean("isFromMoreFragment", false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view);
        initView(view);
    }

    private void initToolbar(final View view) {
        // The toolbar's back button hands off to the activity's back handling, so it behaves like
        // the system back key.
        view.findViewById(R.id.btn_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((TextView) view.findViewById(R.id.toolTitle)).setText("Post your Question");
        // Hides the layout's separate title view; the toolbar text set just above carries the
        // title instead.
        view.findViewById(R.id.ask_title).setVisibility(View.GONE);
    }

    private void initView(View rootView) {
        editTextASEQuestion = (EditText) rootView.findViewById(R.id.editTextASEQuestion);
        editTextASEName = (EditText) rootView.findViewById(R.id.editTextASEName);
        editTextASEEmail = (EditText) rootView.findViewById(R.id.editTextASEEmail);
        buttonASEPostQuestion = (Button) rootView.findViewById(R.id.buttonASEPostQuestion);
        // Resize mode shrinks the window above the keyboard so the lower fields and the post
        // button stay reachable while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        buttonASEPostQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked top to bottom and only the first problem is reported. Trimmed
                // text is used, so a name of only spaces counts as empty, gives the name message
                // and moves focus to that field.
                if (editTextASEQuestion.getText().toString().trim().length() == 0) {
                    showErrorMessage("Please Enter Your Question ");
                    editTextASEQuestion.requestFocus();
                } else if (editTextASEName.getText().toString().trim().length() == 0) {
                    showErrorMessage("Please Enter Your Name ");
                    editTextASEName.requestFocus();
                } else if (editTextASEEmail.getText().toString().trim().length() == 0) {
                    showErrorMessage("Please Enter Your Email ");
                    editTextASEEmail.requestFocus();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(editTextASEEmail.getText().toString().trim()).matches()) {
                    showErrorMessage("Please Enter Valid Email ");
                } else {
                    submitQuestion();
                }

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the page visit under the name ask_the_expert once the host activity is created.
        AnalyticsHelper.getInstance().sendPageVisited("ask_the_expert");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        // Stopping halts the queue's dispatch; clearing the field means a later submit builds a
        // new queue.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    private void submitQuestion() {
        // The progress dialog goes up before the request is built; both the success and error
        // listeners hide it.
        mFragmentInteractionListener.showProgressDialog();
        String url = UrlUtils.getAskTheExpertUrl(getActivity());
        Utility.debug(TAG, " url " + url);
        // The request queue is created on the first submit and reused, and the response is never cached.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mFragmentInteractionListener.hideProgressDialog();
                        Utility.debug(TAG, " onResponse " + response);
                        // An empty body is ignored: the progress dialog is already hidden and no
                        // message is shown.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject resJsonObj = new JSONObject(response);
                                // Expects a body like {"response":{"error":{...}}} or
                                // {"response":{"success":{"http_code":"200"}}}. Only the first key
                                // inside response is examined, and a body without a response key
                                // shows nothing.
                                if (resJsonObj.has("response")) {
                                    JSONObject response_jso = resJsonObj.getJSONObject("response");
                                    if (response_jso != null) {
                                        Iterator<String> response_keys = response_jso.keys();
                                        if (response_keys != null && response_keys.hasNext()) {
                                            String key = response_keys.next();
                                            if (key.equalsIgnoreCase("error")) {
                                                JSONObject error_jso = response_jso.getJSONObject("error");
                                                if (error_jso != null) {
                                                    Iterator<String> error_keys = error_jso.keys();
                                                    StringBuffer errorStringBuffer = new StringBuffer();
                                                    if (error_keys != null && error_keys.hasNext()) {
                                                        String key1 = error_keys.next();
                                                        // Only the first error field is read, and each item
                                                        // in its array is followed by a newline. For example
                                                        // ["Email taken","Name too short"] becomes two
                                                        // lines, each ending in a newline.
                                                        JSONArray errorJsonArray = error_jso.getJSONArray(key1);
                                                        for (int i = 0; i < errorJsonArray.length(); i++) {
                                                            errorStringBuffer.append(errorJsonArray.get(i)).append("\n");
                                                        }
                                                    }
                                                    // When the error object has no fields, the buffer
                                                    // stays empty and an empty message is still shown.
                                                    showErrorMessage(errorStringBuffer.toString());
                                                }
                                            }
                                            // Accepts both the spellings sucess and success,
                                            // ignoring case, and fetches the object by the key
                                            // exactly as it appeared.
                                            if (key.equalsIgnoreCase("sucess") || key.equalsIgnoreCase("success")) {
                                                JSONObject sucess_jso = response_jso.getJSONObject(key);
                                                if (sucess_jso != null && sucess_jso.has("http_code")) {
                                                    String statusCode = sucess_jso.getString("http_code");
                                                    // getString turns a numeric 200 into the text "200",
                                                    // so both forms match. Any other code, or a missing
                                                    // http_code, shows the generic error.
                                                    if (statusCode.equalsIgnoreCase("200")) {
                                                        new AlertDialog.Builder(mContext, R.style.MyDialogTheme).
                                                                setTitle(R.string.app_name).setMessage("We have sent you a confirmation email.Please verify your account to proceed further to post your question.").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Confirming the dialog finishes the hosting
                                                                // activity, leaving the form.
                                                                getActivity().finish();
                                                            }
                                                        }).create().show();
                                                    } else
                                                        showErrorMessage(mContext.getString(R.string.error_msg));
                                                } else
                                                    showErrorMessage(mContext.getString(R.string.error_msg));
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                // A malformed body only prints the stack trace; the user sees no
                                // message, though the progress dialog is already hidden.
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Recommended", "Error");
                // Network and HTTP failures hide the progress dialog and show the generic error.
                mFragmentInteractionListener.hideProgressDialog();
                showErrorMessage(mContext.getString(R.string.error_msg));
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the POST body, so the field values are
                // read then rather than at click time. The keys follow the AskTheExpert[...]
                // form-field naming.
                params.put("AskTheExpert[name]", editTextASEName.getText().toString().trim());
                params.put("AskTheExpert[email]", editTextASEEmail.getText().toString().trim());
                params.put("AskTheExpert[question]", editTextASEQuestion.getText().toString().trim());
                Utility.debug(TAG, " getParams " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Each request carries the app key and secret as custom headers.
                headers.put("X-app-api-key", "YOUR_API_KEY");
                headers.put("X-app-api-secret", "YOUR_API_SECRET");
                return headers;
            }

        };
        request.setShouldCache(false);
        // Adding to the queue sends the request asynchronously; results come back through the
        // listeners above.
        mRequestQueue.add(request);
    }


}
