/*
 * Shows the single option used when a PDF upload is required: tapping it hands the first PDF
 * fulfillment item to the host activity. The host is cast to OnFragmentInteractionListener in
 * onAttach and cleared in onDetach. onCreateView binds the tile before onActivityCreated reads the
 * item and sets the click handler.
 */
package com.zalnevan.sell.views.delivery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.sell.R;
import com.zalnevan.sell.SellLogHelper;
import com.zalnevan.sell.models.FulfillmentItem;
import com.zalnevan.sell.models.FulfillmentOptions;
import com.zalnevan.sell.models.NewListing;
import com.zalnevan.sell.views.OptionTile;

public class PDFMandatoryFragment extends ZalneVanFragment {

  private SellLogHelper sellLogHelper = (SellLogHelper) KoinJavaComponent.get(SellLogHelper.class);

  private FulfillmentItem mFulfillmentItem;
  private OnFragmentInteractionListener mListener;
  private OptionTile mPDFMandatoryTile;

  public PDFMandatoryFragment() {
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment PDFMandatoryFragment.
   */
  public static PDFMandatoryFragment newInstance() {
    Bundle args = new Bundle();
    PDFMandatoryFragment fragment = new PDFMandatoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Takes the first PDF item only when the options, the PDF group and a non-empty list all
    // exist. Otherwise mFulfillmentItem stays null.
    if(mListener.getFulfillmentOptions() != null){
      if(mListener.getFulfillmentOptions().getPdf() != null){
        if(mListener.getFulfillmentOptions().getPdf().getPDF() != null &&
            !mListener.getFulfillmentOptions().getPdf().getPDF().isEmpty()){
          mFulfillmentItem = mListener.getFulfillmentOptions().getPdf().getPDF().get(0);
        }
      }
    }

    // The lambda reads the field when it is clicked, so it passes the item found above, or null.
    mPDFMandatoryTile.setOnClickListener(view -> mListener.readyToUpload(mFulfillmentItem));

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // Fails fast with a descriptive ClassCastException when the host does not implement the
      // listener.
      mListener = (OnFragmentInteractionListener)context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_pdf_mandatory, container, false);
    mPDFMandatoryTile = view.findViewById(R.id.pdf_mandatory_option_tile);
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Releases the host so that a detached fragment keeps no activity reference.
    mListener = null;
  }

  public interface OnFragmentInteractionListener {
    NewListing getNewListing();
    FulfillmentOptions getFulfillmentOptions();
    void readyToUpload(FulfillmentItem item);
  }
}
