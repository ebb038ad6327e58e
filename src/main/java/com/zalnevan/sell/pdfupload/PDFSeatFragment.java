package com.zalnevan.sell.pdfupload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.R;
import com.zalnevan.sell.api.SellServices;
import com.zalnevan.uikit.utils.TouchImageView;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;

import com.squareup.picasso.Callback;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Shows the rendered image of one uploaded PDF ticket. The ticket is identified by the file info
 * id in the fragment arguments.
 */
public class PDFSeatFragment extends ZalneVanFragment {

    /**
     * The key's value matches the activity's parse key. It is only used inside this fragment's own
     * arguments bundle.
     */
    private static final String FILE_INFO_ID_PARAM = "PARSE_PDF_PARAM";

    private String mFileInfoId;
    private TouchImageView mPDFImageView;
    private ZalneVanAlertDialog mDialog = null;
    private CompositeDisposable compositeDisposable;

    /**
     * The disposable exists from construction, so onDestroy can dispose it unconditionally.
     */
    public PDFSeatFragment () {
        compositeDisposable = new CompositeDisposable();
    }

//region SH override methods
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load must run after onCreateView has set mFileInfoId and mPDFImageView. Running it
        // earlier would load a null id into a null view.
        getPDFImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pdf_seat, container, false);
        mPDFImageView = view.findViewById(R.id.pdf_image_view);
        Bundle args = getArguments();
        // Arguments are set only by newInstance. A fragment built with the bare constructor has
        // null args here.
        mFileInfoId = args.getString(FILE_INFO_ID_PARAM);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( mDialog != null && mDialog.isShowing() ) {
            mDialog.dismiss();
        }
        compositeDisposable.dispose();
    }
//endregion

//region Internal methods
    private void getPDFImage() {
        Picasso.get()
                .load(SellServices.getFileInfoUrlForFileInfoId(mFileInfoId))
                .placeholder(R.drawable.pdf_placeholder)
                .into(mPDFImageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }
//endregion

//region Factory methods
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param parseDataFileInfoId the file info id of the ticket to show
     * @return A new instance of fragment PDFSeatFragment.
     */
    public static PDFSeatFragment newInstance(String parseDataFileInfoId) {
        PDFSeatFragment fragment = new PDFSeatFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable and read with getString. Both refer to the same String
        // object in the bundle.
        args.putSerializable(FILE_INFO_ID_PARAM, parseDataFileInfoId);
        fragment.setArguments(args);
        return fragment;
    }
//endregion

//region Interfaces
    /**
     * Implemented by activities that host this fragment.
     */
    public interface OnFragmentInteractionListener {
    }
//endregion
}
