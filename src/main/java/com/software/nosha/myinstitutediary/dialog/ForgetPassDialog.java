/*
 * Shows a security-question dialog that either stores a new question and answer or asks for the
 * answer in order to reset a password. It also has static helpers that save and read the chosen
 * question index and answer through MyStorage, in a file under public external storage.
 * newInstance puts the mode into the arguments. onCreateView then reads the mode, binds the views,
 * sets the mode's texts, fills the spinner and wires the button, in that order, because each later
 * step uses fields set by an earlier one. The button hands the mode, the selected index and the
 * typed answer to the listener; the dialog itself writes nothing to storage.
 */
package com.software.nosha.myinstitutediary.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyStorage;

import java.io.File;

public class ForgetPassDialog extends DialogFragment {

    //data saving or updating data
    public static final int TYPE_SAVE_NEW_DATA=0;
    public static final int TYPE_UPDATE_DATA=1;
    private static final String DIALOG_TYPE="DialogType";


    //vies
    private TextView tvDescription;
    private AutoCompleteTextView actvAnswer;
    private Spinner sQuestionsList;
    private Button bSave;

    //data
    private int dialogType=TYPE_SAVE_NEW_DATA;
    /**
     * Position of the selected question in QUESTIONS_LIST. It starts at 0, which matches the
     * spinner's first item, and only the spinner listener changes it.
     */
    private int currQuestionIndex;
    private View view;
    /**
     * The stored question index is a position in this array, so reordering or inserting entries
     * changes which question an already saved index refers to.
     */
    private static final String[] QUESTIONS_LIST = new String[] {
            "What is your favorite sports?", "Who is your favorite student?","What is your secret hobby?"};
    public static final String KEY_QUESTION_INDEX="QuestionIndex";
    public static final String KEY_ANSWER_TEXT="AnswerText";
    public static final String QUESTION_DATABASE ="data3.db.encrypt";// ".encrypt" indicates that this data will use MyStorage.

    /**
     * The save helper and both load helpers build the path here, so they always point at the same
     * file inside the MyInstituteDiary folder of public external storage.
     */
    private static String databasePath(){
        return Environment.getExternalStoragePublicDirectory("MyInstituteDiary").getPath()+File.separator+ QUESTION_DATABASE;
    }

    /**
     * Index and answer are written as two keys in one file; loadQuestionIndex and loadAnswer read
     * them back by those same keys.
     */
    public static void saveQuestionIndexAndAnswerInDatabase(Context context,int questionIndex,String answerText){
        MyStorage myStorage=new MyStorage(context,databasePath());
        myStorage.saveValue(KEY_QUESTION_INDEX,questionIndex,false);
        myStorage.saveValue(KEY_ANSWER_TEXT,answerText,false);
    }

    public static int loadQuestionIndex(Context context){
        MyStorage myStorage=MyStorage.newInstance(context,databasePath());
        return myStorage.loadIntegerValue(KEY_QUESTION_INDEX);
    }

    public static String loadAnswer(Context context){
        MyStorage myStorage=MyStorage.newInstance(context,databasePath());
        return myStorage.loadStringValue(KEY_ANSWER_TEXT);
    }

    public ForgetPassDialog() {
        // Required empty public constructor
    }

    /**
     * The mode is kept in the arguments bundle, which Android restores when it recreates the
     * fragment; getArgumentsData reads it back in onCreateView.
     */
    public static ForgetPassDialog newInstance(int dialogType) {
        ForgetPassDialog fragment = new ForgetPassDialog();
        Bundle args = new Bundle();
        args.putInt(DIALOG_TYPE,dialogType);
        fragment.setArguments(args);
        return fragment;
    }

    //creating listeners
    private OnForgetPassButtonClickListener clickListener;
    public interface OnForgetPassButtonClickListener{

        void onForgetPassButtonClick(int dialogType,int questionIndex,String answerText);
    }
    /**
     * The listener lives only in a field, so a fragment recreated by the system starts with it
     * null, and the button then only dismisses.
     */
    public void setOnForgetPassButtonClickListener(OnForgetPassButtonClickListener listener){
        clickListener=listener;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero theme keeps the default dialog theme while the title area is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.dialog_forget_pass,container,false);
        getArgumentsData();
        initUIElements();
        settingDialogView();
        settingSpinnerData();
        settingButtonClick();
        return view;
    }

    private void settingSpinnerData(){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, QUESTIONS_LIST);
        sQuestionsList.setAdapter(adapter);
        sQuestionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                currQuestionIndex=i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so this is where it is stretched to full screen
        // width, with its height following the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void settingButtonClick(){
        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null){
                    // The raw text goes to the listener as typed, including an empty string; it is
                    // not checked here.
                    clickListener.onForgetPassButtonClick(dialogType,currQuestionIndex,actvAnswer.getText().toString());
                }
                // Unlike dismiss, this also closes the dialog after the host's state has been
                // saved, without throwing.
                dismissAllowingStateLoss();
            }
        });
    }

    private void settingDialogView(){
        // These are two separate checks, so any dialogType other than 0 or 1 keeps the layout's
        // default texts.
        if(dialogType==TYPE_SAVE_NEW_DATA){
            tvDescription.setText("If you will forget your app password, you have to provide answer of your selected question to reset your password.");
            bSave.setText("Save");
        }

        if(dialogType==TYPE_UPDATE_DATA){
            tvDescription.setText("Provide answer of the question to reset password.");
            bSave.setText("Reset");
        }
    }

    private void getArgumentsData(){
        // Without arguments, for example when the public constructor is used directly, dialogType
        // keeps its TYPE_SAVE_NEW_DATA default.
        if(getArguments()!=null && !getArguments().isEmpty()) {
            dialogType=getArguments().getInt(DIALOG_TYPE);
        }
    }

    private void initUIElements(){
        tvDescription=view.findViewById(R.id.tvDescription);
        sQuestionsList=view.findViewById(R.id.sQuestionsList);
        actvAnswer= AppUtilities.findViewFrag(view,R.id.actvAnswer,R.id.ibAnswerRemove);
        actvAnswer=view.findViewById(R.id.actvAnswer);
        bSave=view.findViewById(R.id.bSave);
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
