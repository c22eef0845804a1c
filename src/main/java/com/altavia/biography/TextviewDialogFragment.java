/*
 * Shows a piece of HTML text in a title-less dialog whose layout and background depend on a type
 * string. newInstance stores the text and type as arguments. onCreateView picks a titled layout
 * when the type contains "poem:- " and uses the rest of the type as the title; otherwise it uses a
 * plain layout. Both layouts must provide tvDetailText, btnClose and the llMain container that
 * receives the background.
 */
package com.altavia.biography;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altavia.R;

public class TextviewDialogFragment extends DialogFragment {

    private TextView mTvDetailText;
    private TextView mTvTitle;
    private Button mBtnClose;
    private LinearLayout mLlMain;


    /**
     * The framework needs an empty public constructor to recreate the dialog. The text and type
     * survive recreation in the arguments.
     */
    public TextviewDialogFragment() {
    }

    public static TextviewDialogFragment newInstance(String strArgs, String strType) {
        TextviewDialogFragment instance = new TextviewDialogFragment();
        Bundle args = new Bundle();
        args.putString("Text", strArgs);
        args.putString("Type", strType);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;
        String strtext = getArguments().getString("Text", "");
        String strType = getArguments().getString("Type", "");

        // For example, the type "poem:- Evening" gives the titled layout with the title "Evening".
        // replace removes every occurrence of the marker, not only the first one.
        if (strType.contains("poem:- ")) {
            v = inflater.inflate(R.layout.fragment_textdetailtitle, container, false);
            mTvTitle = (TextView) v.findViewById(R.id.tvTitle);
            mTvTitle.setText(strType.replace("poem:- ", ""));
            mTvTitle.setSelected(true);
        } else {
            v = inflater.inflate(R.layout.fragment_textdetail, container, false);
        }

        // Called after inflation but before the view is returned, so it still comes before the
        // dialog sets its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        mTvDetailText = (TextView) v.findViewById(R.id.tvDetailText);
        mBtnClose = (Button) v.findViewById(R.id.btnClose);
        mLlMain = (LinearLayout) v.findViewById(R.id.llMain);


        // The other types must match exactly. An unknown or empty type keeps the layout's own
        // background.
        if (strType.equals("joke")) {
            mLlMain.setBackgroundResource(R.drawable.background_joke);
        } else if (strType.equals("club")) {
            mLlMain.setBackgroundResource(R.drawable.background_club);
        } else if (strType.contains("poem:- ")){
            mLlMain.setBackgroundResource(R.drawable.background_poem);
        } else if (strType.equals("shayari")){
            mLlMain.setBackgroundResource(R.drawable.background_shayri);
        } else if (strType.equals("quote")){
            mLlMain.setBackgroundResource(R.drawable.background_quote);
        } else if (strType.equals("sms")){
            mLlMain.setBackgroundResource(R.drawable.background_sms);
        }

        mTvDetailText.setText(Html.fromHtml(strtext));
        // Lets long text scroll inside the TextView itself.
        mTvDetailText.setMovementMethod(new ScrollingMovementMethod());
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
