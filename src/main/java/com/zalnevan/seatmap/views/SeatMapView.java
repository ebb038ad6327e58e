/*
 * Shows a venue seat map either as a tiled venue image with a vector overlay of clickable sections
 * or, when loading fails, as a scrollable static image. setData stores the venue ids,
 * initializeInteractiveMap asks the view model for the tile image, and the observers registered in
 * onAttachedToWindow feed the bitmap and section metadata back; setSectionMetaData then builds the
 * section paths on the canvas and marks the map ready. setSectionZoneInfos styles the sections
 * that have listings, either at once or deferred until the map is ready. Taps, the toggle buttons
 * and the public selection calls all change each SectionPath's state and the shared
 * selectedSections set, and report that set through filterListingsBySections.
 */
package com.zalnevan.seatmap.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.zalnevan.core.util.CompatibilityUtils;
import com.zalnevan.feature.seatmap.usecase.MetaDataResult;
import com.zalnevan.feature.seatmap.usecase.models.SectionMetaData;
import com.zalnevan.seatmap.R;
import com.zalnevan.seatmap.data.NetworkSuccessResult;
import com.zalnevan.seatmap.interfaces.SeatMapLoadingListener;
import com.zalnevan.seatmap.interfaces.SeatMapViewInterface;
import com.zalnevan.seatmap.interfaces.SeatMapViewListener;
import com.zalnevan.seatmap.models.SeatMapImageConfig;
import com.zalnevan.seatmap.models.SectionPath;
import com.zalnevan.seatmap.models.SectionStyle;
import com.zalnevan.seatmap.usecase.ImageResult;
import com.zalnevan.seatmap.util.SeatMapHelper;
import com.zalnevan.uikit.views.TextStyle;
import com.squareup.picasso.Callback;
import org.koin.java.KoinJavaComponent;
import androidx.core.graphics.PathParser;
import com.pixplicity.sharp.Sharp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SeatMapView extends RelativeLayout implements SeatMapViewInterface {

  private static final String TAG = SeatMapView.class.getSimpleName();

  /**
   * Side of the square coordinate space the section path data is written in; it sets the SVG
   * viewBox and the scale height / MAP_SIZE. For example, an image view 2048 px high gives a scale
   * of 0.5, so a path point at 4096 lands at 2048.
   */
  private static final float MAP_SIZE = 4096f;
  /**
   * Zoom level sent with every tile request, from both initializeInteractiveMap and onStart.
   */
  private static final int INITIAL_TILE_ZOOOM_LEVEL = 8;

  /**
   * Section metadata by section id, filled with putAll in setSectionMetaData so entries from
   * earlier calls stay; zone lookups and the listener's handleSections use this map.
   */
  private final ArrayMap<String, SectionMetaData> mVenueSections = new ArrayMap<>();
  /**
   * Latest successful metadata, cleared before each refill; its emptiness is passed to the tile
   * fetch and selectAllZones walks its values.
   */
  private final ArrayMap<String, SectionMetaData> sections = new ArrayMap<>();
  /**
   * Ids that filterSections found in mFullSectionMap; while non-empty, handleSectionDown uses it
   * to decide selectability and which style a deselected section returns to.
   */
  private final List<String> filteredSections = new ArrayList<>();
  /**
   * Ids currently selected; the same set instance goes to the listener and is returned by
   * getSearchSectionIds.
   */
  private final Set<String> selectedSections = new HashSet<>();
  /**
   * Bounds, in map coordinates, of the section the price bubble points at, kept so
   * refreshBubblePosition can place the bubble again after the map moves.
   */
  private final RectF mLastBubbleBoundingBox = new RectF();
  /**
   * Reused for mapping bubble bounds from map to screen coordinates, so no Matrix is allocated per
   * call.
   */
  private final Matrix mBubbleCoordsTransformMatrix = new Matrix();

  private SeatMapLoadingListener seatMapLoadingListener;

  private GestureDetector mGestureDetector;
  private boolean mIsViewFromSectionAvailable;
  private boolean mUserInteractionEnabled = true;
  private boolean mUserSelectionEnabled = true;
  private SeatMapViewCanvas mCanvas;
  private SeatMapViewListener mMapListener;
  private SeatMapImageView mImageView;
  private ImageButton mOneButtonToggle;
  private LinearLayout mTwoButtonToggle;
  private LinearLayout mFourButtonToggle;
  private boolean mSelectSectionsByZone;
  private ImageButton mTwoButtonToggleLeft;
  private ImageButton mTwoButtonToggleRight;
  private ImageButton mFourButtonToggleLeft;
  private RelativeLayout mFourButtonToggleZone;
  private ImageView mFourButtonToggleZoneCheck;
  private TextView mFourButtonToggleZoneText;
  private RelativeLayout mFourButtonToggleSection;
  private ImageView mFourButtonToggleSectionCheck;
  private TextView mFourButtonToggleSectionText;
  private ImageButton mFourButtonToggleRight;
  private BubbleView mBubbleView;
  private LinearLayout mBubbleViewRoot;
  private String mEventId;
  private String mVenueConfigId;
  private String mVenueConfigVersion;
  private String mVenueId;
  private String mMapUrl;
  private String mCompareListedId;
  private String mCompareAlternateId;
  private float mCompareDelta;
  private String highlightedSection;
  /**
   * Queued by setSectionZoneInfos when the map is not ready yet; setSectionMetaData runs it once
   * and then clears it.
   */
  private Runnable mPendingMapReadyRunnable;
  private boolean mHasTicketRecommendation;
  /**
   * Set by showStaticMap; showPriceBubble does nothing while it is true.
   */
  boolean mIsMapStatic;
  /**
   * Becomes true at the end of setSectionMetaData; the styling and highlight methods return early
   * until then because the canvas has no paths before that.
   */
  boolean mIsMapReady;
  /**
   * True only after OnMapReady has received a non-empty section map; showPriceBubble returns at
   * once otherwise.
   */
  private boolean mCanShowBubble;
  /**
   * Price, section, score and row of the bubble last shown, compared in showPriceBubble to skip a
   * repeat call; a score of -1 means no bubble is recorded.
   */
  private String mLastBubblePrice;
  private String mLastBubbleSectionId;
  private double mLastBubbleScore;
  private String mLastBubbleRow;
  private Map<String, String> mFullSectionMap;
  private SeatMapViewModel viewModel;
  private LifecycleOwner lifecycleOwner;
  /**
   * Owner whose LiveData the observers were registered with, so reattaching with the same owner
   * does not add a second set of observers.
   */
  private LifecycleOwner observedLifecycleOwner;
  /**
   * onStart refetches the tile image only while this is true and clears it first.
   */
  private boolean mDidStop;

  public SeatMapView(Context context) {
    super(context);
    init(context);
  }

  public SeatMapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SeatMapView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * setupView must inflate the layout before setupMapListeners, which attaches listeners to the
   * views it found; setWillNotDraw(true) is used because the layout itself draws nothing and its
   * children do the drawing.
   */
  private void init(final Context context) {
    setWillNotDraw(true);
    viewModel = KoinJavaComponent.get(SeatMapViewModel.class);

    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(metrics);
    setupView(context);
    setupMapListeners();
    mCanvas = new SeatMapViewCanvas();
  }

  /**
   * Posts one task 500 ms later on a new Handler that selects each zone in list order; an empty
   * list posts nothing.
   */
  private void applyZones(final List<String> zones) {
    if (zones.size() > 0) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          for (String zone : zones) {
            selectZone(zone);
          }
        }
      }, 500);
    }
  }

  /**
   * handleSectionDown toggles, so this deselects only because callers pass ids that are currently
   * selected; an id with no path is ignored.
   */
  private void blurSection(String sectionId) {
    SectionPath path = mCanvas.getById(sectionId);
    if (path != null) {
      handleSectionDown(path, false);
    }
  }

  /**
   * Deselects each selected section, iterating a copy because handleSectionDown removes ids from
   * selectedSections during the loop. The highlighted section then gets its hover style back, and
   * highlightSection redraws, so the else branch only needs its own invalidate; with
   * invokeListener the listener receives the set that remains.
   */
  private void blurSections(boolean invokeListener) {
    if (!mIsMapReady) {
      return;
    }

    Set<String> _selectedSections = new HashSet<>(selectedSections);
    for (String sectionId : _selectedSections) {
      blurSection(sectionId);
    }

    if (highlightedSection != null) {
      highlightSection(highlightedSection);
    } else {
      mImageView.invalidate();
    }

    if (invokeListener && (mMapListener != null)) {
      mMapListener.filterListingsBySections(selectedSections);
    }
  }

  /**
   * For each selected section, deselects every selected section of its zone, then redraws once and
   * reports the set to the listener.
   */
  private void blurSelectedSectionZones() {
    // Copy selectedSections to avoid ConcurrentModificationException
    Set<String> _selectedSections = new HashSet<>(selectedSections);
    for (String sectionId : _selectedSections) {
      blurZoneBySection(sectionId);
    }

    mImageView.invalidate();

    if (mMapListener != null) {
      mMapListener.filterListingsBySections(selectedSections);
    }
  }

  /**
   * Sections whose metadata has no zone are left as they are; within the zone only sections in
   * selectedSections are toggled, so the toggle always deselects them.
   */
  private void blurZoneBySection(String sectionId) {
    SectionMetaData section = mVenueSections.get(sectionId);
    String zoneId = section.getZoneId();
    if (zoneId == null) {
      return;
    }

    List<String> zoneSectionIds = getSectionIdsFromZone(zoneId, mVenueSections.values());
    for (String _sectionId : zoneSectionIds) {
      if (selectedSections.contains(_sectionId)) {
        blurSection(_sectionId);
      }
    }
  }

  /**
   * With the touch listener removed, the gesture detector no longer sees taps, so sections cannot
   * be chosen on the static map.
   */
  private void disableMapInteractivity() {
    mImageView.setOnTouchListener(null);
    hideZoneSectionToggle();
  }

  /**
   * Walks every venue section that has a path, skipping empty ids and "bbox". Sections missing
   * from mFullSectionMap become state 2 with the filtered-out style; present ones keep state 3, or
   * become 1, or 3 when they are in selectedSections. Example: full map {A, B}, venue A, B, C,
   * selection {B}: C goes to 2, A to 1 with its default style, B to 3, and A and B are appended to
   * filteredSections.
   */
  private void filterSections() {
    if (!mIsMapReady) {
      return;
    }
    if (mFullSectionMap != null && mFullSectionMap.size() > 0) {
      Set<String> fullSectionKeySet = mFullSectionMap.keySet();
      String[] fullSectionKeys = new String[fullSectionKeySet.size()];
      fullSectionKeySet.toArray(fullSectionKeys);
      List<String> fullSectionKeysAsList = Arrays.asList(fullSectionKeys);
      Set<String> allSectionIds = mVenueSections.keySet();
      for (String sectionId : allSectionIds) {
        if (TextUtils.isEmpty(sectionId) || sectionId.equals("bbox")) {
          continue;
        }
        SectionPath sectionPath = mCanvas.getById(sectionId);
        if (sectionPath == null) {
          continue;
        }
        if (!fullSectionKeysAsList.contains(sectionId)) {
          sectionPath.setState(2);
          sectionPath.setCurrentStyle(SectionStyle.FILTERED_OUT_STYLE);
          sectionPath.setUseDefaultStyle(false);
        } else {
          if (sectionPath.getState() != 3) {
            sectionPath.setState(1);

            if (selectedSections.contains(sectionId)) {
              sectionPath.setState(3);
              sectionPath.setCurrentStyle(SectionStyle.SELECTED_STYLE);
              sectionPath.setUseDefaultStyle(false);
            } else {
              sectionPath.setUseDefaultStyle(true);
              // The listed section's stroke width grows with mCompareDelta and the alternate's
              // with 1 - delta; with delta 0.3 they get 0.3 and 0.7. The alternate check runs
              // second, so an id equal to both ends with the alternate style.
              if (sectionId.equalsIgnoreCase(mCompareListedId)) {
                SectionStyle style = SectionStyle.COMPARE_LISTED_STYLE;
                style.setStrokeWidth(SeatMapHelper.getStrokeWidthPlusDelta(mCompareDelta));
                sectionPath.setCurrentStyle(style);
                sectionPath.setUseDefaultStyle(false);
              }
              if (sectionId.equalsIgnoreCase(mCompareAlternateId)) {
                SectionStyle style = SectionStyle.COMPARE_ALTERNATE_STYLE;
                style.setStrokeWidth(SeatMapHelper.getStrokeWidthPlusDelta(1.0f - mCompareDelta));
                sectionPath.setCurrentStyle(style);
                sectionPath.setUseDefaultStyle(false);
              }
            }
          }
          filteredSections.add(sectionId);
        }
      }
    }

    mImageView.invalidate();

    // Clearing the bubble keys lets the next showPriceBubble call redraw even with identical
    // values after the restyle.
    resetBubbleHandles();
  }

  /**
   * Skips sections already in state 3 so a zone expansion never toggles one off. selectSection
   * then adds the id again (a set ignores the repeat) and enables the refresh button, without
   * notifying the listener.
   */
  private void focusSection(String sectionId) {
    SectionPath path = mCanvas.getById(sectionId);
    if (path != null && path.getState() != 3) {
      handleSectionDown(path, false);
      selectSection(sectionId, false);
    }
  }

  /**
   * Expands each selected section to its whole zone; a copy is iterated because focusSection adds
   * to selectedSections.
   */
  private void focusSelectedSectionZones() {
    // Copy selectedSections to avoid ConcurrentModificationException
    Set<String> _selectedSections = new HashSet<>(selectedSections);
    for (String sectionId : _selectedSections) {
      focusZoneBySection(sectionId);
    }

    // Only focus highlighted section If 0 sections are selected.
    if (selectedSections.size() == 0 && highlightedSection != null) {
      focusZoneBySection(highlightedSection);
    }

    mImageView.invalidate();

    if (mMapListener != null) {
      mMapListener.filterListingsBySections(selectedSections);
    }
  }

  /**
   * Sections without a zone are left alone; only zone members not yet selected are passed to
   * focusSection.
   */
  private void focusZoneBySection(String sectionId) {
    SectionMetaData section = mVenueSections.get(sectionId);
    String zoneId = section.getZoneId();
    if (zoneId == null) {
      return;
    }

    List<String> zoneSectionIds = getSectionIdsFromZone(zoneId, mVenueSections.values());
    for (String _sectionId : zoneSectionIds) {
      if (!selectedSections.contains(_sectionId)) {
        focusSection(_sectionId);
      }
    }
  }

  /**
   * Linear scan in the collection's iteration order; zoneId must be non-null because equals is
   * called on it, and sections with a null zone never match.
   */
  private List<String> getSectionIdsFromZone(String zoneId,
                                             Collection<SectionMetaData> sections) {
    List<String> sectionIds = new ArrayList<>();
    for (SectionMetaData section : sections) {
      if (zoneId.equals(section.getZoneId())) {
        sectionIds.add(section.getSectionId());
      }
    }
    return sectionIds;
  }

  /**
   * Toggles one section without notifying anyone. Deselecting restores the filtered-out style when
   * a filter list exists and lacks the id, else the default style with state 1. Selecting is
   * allowed, while a filter list exists, for any state except 0 and 2, and otherwise only when the
   * path has tickets; for example, with filteredSections empty and hasTickets false, nothing
   * changes.
   */
  private void handleSectionDown(SectionPath path, boolean invalidate) {
    String sectionId = path.getSectionId();
    int state = path.getState();

    // state 1: available, 2: filtered out, 3: selected
    if (state == 3) {
      // remove from selected
      if (filteredSections.size() > 0 && !filteredSections.contains(sectionId)) {
        path.setCurrentStyle(SectionStyle.FILTERED_OUT_STYLE);
        path.setUseDefaultStyle(false);
        path.setState(2);
      } else {
        path.setUseDefaultStyle(true);
        path.setState(1);
      }
      selectedSections.remove(sectionId);
    } else {
        boolean selectable;
        if (filteredSections.size() > 0) {
          selectable = state != 2 && state != 0;
        } else {
          selectable = path.hasTickets();
        }

        if (selectable) {
          path.setCurrentStyle(SectionStyle.SELECTED_STYLE);
          path.setUseDefaultStyle(false);
          path.setState(3);
          selectedSections.add(sectionId);
        }
    }

    // Callers that toggle many paths pass false and invalidate once after the loop.
    if (invalidate) {
      mImageView.invalidate();
    }
  }

  /**
   * Only the one-button toggle is hidden; the two- and four-button toggles keep their visibility.
   */
  private void hideZoneSectionToggle() {
    mOneButtonToggle.setVisibility(GONE);
  }

  /**
   * The previous highlight falls back to its default style only when it is plain available (state
   * 1), so selected and filtered-out sections keep their styles. The new path gets the hover style
   * when it is available or whenever zone mode is on, and becomes highlightedSection.
   */
  private void highlightSection(String sectionId) {
    if (!mIsMapReady) {
      return;
    }

    if (highlightedSection != null) {
      SectionPath highlightedPath = mCanvas.getById(highlightedSection);
      if ((highlightedPath != null)
          && (highlightedPath.getState() == 1)) {
        highlightedPath.setUseDefaultStyle(true);
      }
    }
    SectionPath path = mCanvas.getById(sectionId);
    if (path != null && path.getState() == 1
        || mSelectSectionsByZone) {
      path.setCurrentStyle(SectionStyle.HOVER_STYLE);
      path.setUseDefaultStyle(false);
      highlightedSection = sectionId;
    }
    mImageView.invalidate();
  }

  /**
   * Sets an empty SVG drawable sized to this view's width and height as read at call time, with a
   * MAP_SIZE square viewBox; before layout both sizes are 0.
   */
  private void initSVG() {
    Sharp.loadString("<svg width='" + getWidth() + "' height='" + getHeight()
        + "' viewBox='0 0 " + MAP_SIZE + " " + MAP_SIZE + "' />")
        .into(mImageView);
  }

  /**
   * Scales the bundled drawable to this view's current size with a center crop and reports success
   * or failure to the loading listener.
   */
  private void loadFallbackImage() {
    Picasso.get()
        .load(R.drawable.zalnevan_fallback)
        .resize(getWidth(), getHeight())
        .centerCrop()
        .into(mImageView, new Callback() {
          @Override
          public void onSuccess() {
            if (seatMapLoadingListener != null) {
              seatMapLoadingListener.onLoadingComplete();
            }
          }

          @Override
          public void onError(Exception ex) {
            if (seatMapLoadingListener != null) {
              seatMapLoadingListener.onLoadingError();
            }
          }
        });
  }

  /**
   * Runs after a deselection: with nothing left selected, the highlighted section gets its hover
   * style back; the listener is notified in every case.
   */
  private void removeSection() {
    if (selectedSections.size() == 0 && highlightedSection != null) {
      highlightSection(highlightedSection);
    }

    if (mMapListener != null) {
      mMapListener.filterListingsBySections(selectedSections);
    }
  }

  /**
   * The -1 score matches the sentinel checked in showPriceBubble, so the next call never counts as
   * a repeat.
   */
  private void resetBubbleHandles() {
    mLastBubblePrice = null;
    mLastBubbleSectionId = null;
    mLastBubbleScore = -1;
    mLastBubbleRow = null;
  }

  /**
   * Only a state 1 path has its default style restored; the id is forgotten in any case.
   */
  private void resetHighlight() {
    if (highlightedSection != null) {
      SectionPath highlightedPath = mCanvas.getById(highlightedSection);
      if (highlightedPath != null && highlightedPath.getState() == 1) {
        highlightedPath.setUseDefaultStyle(true);
      }
      highlightedSection = null;
    }
  }

  /**
   * Passes mVenueSections itself, so later putAll calls show through to the listener.
   */
  private void saveMapSections() {
    if (mMapListener != null) {
      mMapListener.handleSections(mVenueSections);
    }
  }

  /**
   * Only ids present in mFullSectionMap are added; a null map adds nothing. Any addition
   * re-enables the four-button refresh button with the refresh_on image.
   */
  private void selectSection(String sectionId, boolean invokeListener) {
    if (mFullSectionMap != null && mFullSectionMap.containsKey(sectionId)) {
      selectedSections.add(sectionId);

      if (invokeListener && mMapListener != null) {
        mMapListener.filterListingsBySections(selectedSections);
      }

      mFourButtonToggleRight.setImageResource(R.drawable.refresh_on);
      mFourButtonToggleRight.setEnabled(true);
    }
  }

  /**
   * Each zone section with a path and a state other than 0 or 2 is flipped by its own membership,
   * and each flip notifies the listener and updates the toggles. Example: zone Z with A selected
   * and B not leaves B selected and A deselected.
   */
  private void selectZone(String zoneId) {
    List<String> sectionIds = getSectionIdsFromZone(zoneId, mVenueSections.values());
    for (String sectionId : sectionIds) {
      SectionPath path = mCanvas.getById(sectionId);
      if (path == null) {
        continue;
      }

      int state = path.getState();
      if (state == 2 || state == 0) {
        continue;
      }

      boolean select = !selectedSections.contains(sectionId);
      handleSectionDown(path, false);

      if (select) {
        selectSection(sectionId, true);
        updateToggleUponSectionSelection();
      } else {
        removeSection();
        updateToggleUponSectionDeselection();
      }
    }

    mImageView.invalidate();
  }

  /**
   * One GestureDetector turns taps into section toggles; the click listeners move between the
   * one-, two- and four-button toggle layouts and the zone or section modes.
   */
  private void setupMapListeners() {
    mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
      private final float[] mClickCoords = new float[2];
      private final Matrix mTouchCoordsTransformMatrix = new Matrix();

      // Maps the tap to map coordinates with the inverse of the image view's matrix; with scale 2
      // and translation 100, a tap at x = 300 maps to (300 - 100) / 2 = 100. The point is
      // truncated to int for contains, and the first path in canvas order that holds it wins. Taps
      // on no section or on state 0 or 2 are consumed without change.
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        mClickCoords[0] = e.getX();
        mClickCoords[1] = e.getY();
        mTouchCoordsTransformMatrix.set(mImageView.getMapMatrix());
        mTouchCoordsTransformMatrix.invert(mTouchCoordsTransformMatrix);
        mTouchCoordsTransformMatrix.mapPoints(mClickCoords);
        int x = (int) mClickCoords[0];
        int y = (int) mClickCoords[1];

        SectionPath touchedPath = null;
        Iterator<SectionPath> sectionIterator = mCanvas.getSectionPaths().iterator();
        while (sectionIterator.hasNext()) {
          SectionPath path = sectionIterator.next();
          if (path.contains(x, y)) {
            touchedPath = path;
            break;
          }
        }
        if (touchedPath == null) {
          return true;
        }
        int state = touchedPath.getState();
        if (state == 2 || state == 0) {
          return true;
        }

        String sectionId = touchedPath.getSectionId();
        // Decided before any toggling, from the tapped section alone; in zone mode each zone
        // member is then flipped by its own state.
        boolean select = !selectedSections.contains(sectionId);

        if (mSelectSectionsByZone) {
          SectionMetaData sectionInfo = mVenueSections.get(sectionId);
          String zoneId = sectionInfo.getZoneId();
          if (zoneId != null) {
            List<String> sectionIds = getSectionIdsFromZone(zoneId, mVenueSections.values());
            for (String _sectionId : sectionIds) {
              SectionPath _touchedPath = mCanvas.getById(_sectionId);
              if (_touchedPath != null) {
                handleSectionDown(_touchedPath, false);
              }
            }
            mImageView.invalidate();
          }
        } else {
          handleSectionDown(touchedPath, true);
        }

        if (select) {
          selectSection(sectionId, true);
          updateToggleUponSectionSelection();
        } else {
          removeSection();
          updateToggleUponSectionDeselection();
        }

        return true;
      }
    });

    // Returning true consumes the event so the image view's own onTouchEvent does not run;
    // returning false lets it run after the detector has seen the event.
    mImageView.setOnTouchListener((v, event) -> {
      if (!mUserInteractionEnabled) return true;
      if (mUserSelectionEnabled) {
        mGestureDetector.onTouchEvent(event);
      }
      return false;
    });

    mOneButtonToggle.setOnClickListener(v -> {
      mFourButtonToggle.setVisibility(VISIBLE);
      mOneButtonToggle.setVisibility(INVISIBLE);
    });

    mTwoButtonToggleLeft.setOnClickListener(v -> {
      mFourButtonToggle.setVisibility(VISIBLE);
      mTwoButtonToggle.setVisibility(INVISIBLE);
    });

    // Clears every selection, returns to the one-button toggle and disables the refresh button
    // until selectSection enables it again.
    mTwoButtonToggleRight.setOnClickListener(v -> {
      blurSections(true);
      mOneButtonToggle.setVisibility(VISIBLE);
      mTwoButtonToggle.setVisibility(INVISIBLE);
      mFourButtonToggleRight.setImageResource(R.drawable.refresh_off);
      mFourButtonToggleRight.setEnabled(false);
    });

    // Closes the menu to the two-button toggle when sections are selected, else to the one-button
    // toggle.
    mFourButtonToggleLeft.setOnClickListener(v -> {
      if (selectedSections.size() > 0) {
        mTwoButtonToggle.setVisibility(VISIBLE);
        mTwoButtonToggleRight.setImageResource(R.drawable.refresh_on);
        mTwoButtonToggleRight.setEnabled(true);
      } else {
        mOneButtonToggle.setVisibility(VISIBLE);
      }
      mFourButtonToggle.setVisibility(INVISIBLE);
    });

    // Acts only when switching from section to zone mode: it updates check marks, colors,
    // typefaces and content descriptions, expands the selected or highlighted sections to their
    // zones, and closes the menu 500 ms later through updateToggleUponSectionSelection.
    mFourButtonToggleZone.setOnClickListener(v -> {
      if (!mSelectSectionsByZone) {
        mSelectSectionsByZone = true;
        mFourButtonToggleZoneCheck.setVisibility(View.VISIBLE);
        mFourButtonToggleZoneText.setTextColor(
            ContextCompat.getColor(
                getContext(),
                com.zalnevan.uikit.R.color.uikit_grey5));
        mFourButtonToggleZoneText.setContentDescription(
            getContext().getResources().getString(
                com.zalnevan.core.R.string.global_zone_selected_content_description));
        mFourButtonToggleZoneText.setTypeface(TextStyle.getCustomTypeface(
            TextStyle.ROBOTO_BOLD, getContext()));
        mFourButtonToggleSectionCheck.setVisibility(View.INVISIBLE);
        mFourButtonToggleSectionText.setTextColor(
            ContextCompat.getColor(
                getContext(),
                com.zalnevan.uikit.R.color.uikit_grey4));
        mFourButtonToggleSectionText.setContentDescription(
            getContext().getResources().getString(
                com.zalnevan.core.R.string.global_section_unselected_content_description));
        mFourButtonToggleSectionText.setTypeface(TextStyle.getCustomTypeface(
            TextStyle.ROBOTO_REGULAR, getContext()));
        if (selectedSections.size() > 0 || highlightedSection != null) {
          focusSelectedSectionZones();
        }

        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            updateToggleUponSectionSelection();
          }
        }, 500);
      }
    });

    // Mirror of the zone option, acting only when leaving zone mode; it deselects whole zones of
    // the selected sections, then gives the highlighted section its hover style back.
    mFourButtonToggleSection.setOnClickListener(v -> {
      if (mSelectSectionsByZone) {
        mSelectSectionsByZone = false;
        mFourButtonToggleSectionCheck.setVisibility(View.VISIBLE);
        mFourButtonToggleSectionText.setTextColor(
            ContextCompat.getColor(
                getContext(),
                com.zalnevan.uikit.R.color.uikit_grey5));
        mFourButtonToggleSectionText.setContentDescription(
            getContext().getResources().getString(
                com.zalnevan.core.R.string.global_section_selected_content_description));
        mFourButtonToggleSectionText.setTypeface(TextStyle.getCustomTypeface(
            TextStyle.ROBOTO_BOLD, getContext()));
        mFourButtonToggleZoneCheck.setVisibility(View.INVISIBLE);
        mFourButtonToggleZoneText.setTextColor(
            ContextCompat.getColor(
                getContext(),
                com.zalnevan.uikit.R.color.uikit_grey4));
        mFourButtonToggleZoneText.setContentDescription(
            getContext().getResources().getString(
                com.zalnevan.core.R.string.global_zone_unselected_content_description));
        mFourButtonToggleZoneText.setTypeface(TextStyle.getCustomTypeface(
            TextStyle.ROBOTO_REGULAR, getContext()));
        // Blur selected sections zones but highlight highlighted section
        if (selectedSections.size() > 0) {
          blurSelectedSectionZones();
        }
        if (highlightedSection != null) {
          highlightSection(highlightedSection);
        }

        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            updateToggleUponSectionSelection();
          }
        }, 500);
      }
    });

    mFourButtonToggleRight.setOnClickListener(v -> {
      blurSections(true);
      mOneButtonToggle.setVisibility(VISIBLE);
      mFourButtonToggle.setVisibility(INVISIBLE);
      mFourButtonToggleRight.setImageResource(R.drawable.refresh_off);
      mFourButtonToggleRight.setEnabled(false);
    });
  }

  /**
   * The layout is inflated into this view; the image view gets a reference back to it. The initial
   * content descriptions show section mode, matching mSelectSectionsByZone starting false.
   */
  private void setupView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.seatmap_view, this, true);
    mImageView = (SeatMapImageView) findViewById(R.id.map_image_view);
    mImageView.setSeatMapView(this);
    mOneButtonToggle = findViewById(R.id.one_button_toggle);
    mTwoButtonToggle = findViewById(R.id.two_button_toggle);
    mTwoButtonToggleLeft = findViewById(R.id.two_button_toggle_left);
    mTwoButtonToggleRight = findViewById(R.id.two_button_toggle_right);
    mFourButtonToggle = findViewById(R.id.four_button_toggle);
    mFourButtonToggleLeft = findViewById(R.id.four_button_toggle_left);
    mFourButtonToggleZone = findViewById(R.id.four_button_toggle_zone);
    mFourButtonToggleZoneCheck = findViewById(R.id.four_button_toggle_zone_check);
    mFourButtonToggleZoneText = findViewById(R.id.four_button_toggle_zone_text);
    mFourButtonToggleSection = findViewById(R.id.four_button_toggle_section);
    mFourButtonToggleSectionCheck = findViewById(R.id.four_button_toggle_section_check);
    mFourButtonToggleSectionText = findViewById(R.id.four_button_toggle_section_text);
    mFourButtonToggleRight = findViewById(R.id.four_button_toggle_right);

    mFourButtonToggleSectionText.setContentDescription(
        context.getResources().getString(com.zalnevan.core.R.string.global_section_selected_content_description));
    mFourButtonToggleZoneText.setContentDescription(
        context.getResources().getString(
            com.zalnevan.core.R.string.global_zone_unselected_content_description));
  }

  /**
   * Paths with listings get the default style, tickets and state 1; every other path is reset and
   * dropped from the selection. This also turns previously selected paths with listings back to 1,
   * which filterSections later restores to 3 from selectedSections. With a null or empty map every
   * path is reset.
   */
  private void styleSections() {
    if (!mIsMapReady) {
      return;
    }
    Set<String> fullSectionKeysAsList = null;
    if (mFullSectionMap != null) {
      if (mFullSectionMap.size() > 0) {
        fullSectionKeysAsList = mFullSectionMap.keySet();
      }
    }
    for (SectionPath path : mCanvas.getSectionPaths()) {
      String sectionId = path.getSectionId();
      if (fullSectionKeysAsList != null
          && fullSectionKeysAsList.contains(sectionId)) {
        path.setDefaultStyle(SectionStyle.DEFAULT_STYLE);
        path.setUseDefaultStyle(true);
        path.setHasTickets(true);
        path.setState(1);
      } else {
        path.reset();
        selectedSections.remove(sectionId);
      }
    }
  }

  /**
   * Falls back to the one-button toggle only when the two-button toggle is showing and nothing is
   * selected.
   */
  private void updateToggleUponSectionDeselection() {
    if (mTwoButtonToggle.getVisibility() == View.VISIBLE && selectedSections.size() == 0) {
      mTwoButtonToggle.setVisibility(INVISIBLE);
      mOneButtonToggle.setVisibility(VISIBLE);
    }
  }

  /**
   * From the one-button toggle it always goes to the two-button toggle; from the open menu it goes
   * to two buttons or one depending on whether anything is selected.
   */
  private void updateToggleUponSectionSelection() {
    if (mOneButtonToggle.getVisibility() == View.VISIBLE) {
      mTwoButtonToggle.setVisibility(VISIBLE);
      mOneButtonToggle.setVisibility(INVISIBLE);
    } else if (mFourButtonToggle.getVisibility() == View.VISIBLE) {
      // Show 1 or 2 button toggle
      if (selectedSections.size() > 0) {
        mTwoButtonToggle.setVisibility(VISIBLE);
      } else {
        mOneButtonToggle.setVisibility(VISIBLE);
      }
      mFourButtonToggle.setVisibility(INVISIBLE);
    }
  }

  @Override
  public boolean areSectionsSelected() {
    return selectedSections.size() > 0;
  }

  @Override
  public Set<String> getSearchSectionIds() {
    // The live set is returned, so changes made by the caller affect this view's selection.
    return selectedSections;
  }

  /** The venue's sections as loaded from the seat map metadata, by section id. */
  public Map<String, SectionMetaData> getSectionMetaData() {
    return mVenueSections;
  }

  public void setSeatMapLoadingListener(SeatMapLoadingListener listener) {
    seatMapLoadingListener = listener;
  }

  /**
   * The bubble is removed from the image view's parent, where showPriceBubble added it, and the
   * repeat check is reset.
   */
  @Override
  public void hidePriceBubble() {
    if (mBubbleView != null && mBubbleView.getParent() != null) {
      ((ViewGroup) mImageView.getParent()).removeView(mBubbleView);
    }
    resetBubbleHandles();
  }

  /** Closes the open four-button menu as its own close button does. */
  public void hideToggleMenu() {
    if (mFourButtonToggle.getVisibility() == VISIBLE) {
      mFourButtonToggleLeft.performClick();
    }
  }

  @Override
  public void highlightZone(String zoneId) {
    // NOOP
  }

  /**
   * Without venue id, config id and version from setData, only the empty SVG is set and no tile is
   * requested.
   */
  @Override
  public void initializeInteractiveMap(boolean isViewFromSectionAvailable) {
    this.mIsViewFromSectionAvailable = isViewFromSectionAvailable;
    initSVG();
    if (mVenueId != null && mVenueConfigId != null && mVenueConfigVersion != null) {
      SeatMapImageConfig config = new SeatMapImageConfig(
          mVenueId,
          mVenueConfigId,
          mVenueConfigVersion,
          INITIAL_TILE_ZOOOM_LEVEL
      );
      viewModel.fetchSeatMapTileImage(config, sections.isEmpty(), mEventId);
    }
  }

  @Override
  public void initializeStaticMap(String url) {
    setStaticMapUrl(url);
    showStaticMap();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (lifecycleOwner != null && lifecycleOwner != observedLifecycleOwner) {
      observedLifecycleOwner = lifecycleOwner;
      // The observers are registered only if a lifecycle owner was set before the view was
      // attached, and once per owner. A failure of either the tile image or the metadata switches
      // to the static map.
      viewModel.getTileImageResult().observe(lifecycleOwner, imageResult -> {
        // A successful tile gives the image view its bitmap; a failure replaces the interactive
        // map with the static one.
        if (imageResult instanceof NetworkSuccessResult) {
          mImageView.setVenueBitmap(((NetworkSuccessResult) imageResult).getVenueBitmap());
        } else if (imageResult instanceof ImageResult.Failure) {
          showStaticMap();
        }
      });
      viewModel.getVenueConfigMetaData().observe(lifecycleOwner, metaDataResult -> {
        if (metaDataResult instanceof MetaDataResult.Success) {
          // Cleared first so sections mirrors only the latest metadata; the same data then builds
          // the canvas.
          sections.clear();
          sections.putAll(((MetaDataResult.Success) metaDataResult).getData());
          setSectionMetaData(((MetaDataResult.Success) metaDataResult).getData());
        } else if (metaDataResult instanceof MetaDataResult.Failure) {
          showStaticMap();
        }
      });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // NOOP
  }

  /**
   * Asks the view model to delete the tile image and metadata for this venue and configuration;
   * without both ids nothing is deleted.
   */
  @Override
  public void onDestroy() {
    if (mVenueId != null && mVenueConfigId != null) {
      viewModel.deleteSeatMapTileImage(mVenueId, mVenueConfigId);
      viewModel.deleteSeatMapMetaData(mVenueId, mVenueConfigId);
    }
  }

  /**
   * The flag is cleared before the refetch so a second onStart does not request the tile again.
   */
  @Override
  public void onStart() {
    if (mDidStop) {
      mDidStop = false;
      if (mVenueId != null && mVenueConfigId != null && mVenueConfigVersion != null) {
        SeatMapImageConfig config = new SeatMapImageConfig(
            mVenueId,
            mVenueConfigId,
            mVenueConfigVersion,
            INITIAL_TILE_ZOOOM_LEVEL
        );
        viewModel.fetchSeatMapTileImage(config, sections.isEmpty(), mEventId);
      }
    }
  }

  @Override
  public void onStop() {
    // NOOP
  }

  /**
   * Maps the stored bounds through the current map matrix and puts the bubble centered on the box,
   * bottom at its center, clamped to the top edge. Example: bounds mapping to (100,200)-(300,400)
   * with an 80x50 root give center (200,300) and position (160,250); a center y of 30 would give
   * -20, clamped to 0.
   */
  void refreshBubblePosition() {
    if (mBubbleView != null && mBubbleView.getParent() != null) {
      float[] bbox = new float[]{
          mLastBubbleBoundingBox.left,
          mLastBubbleBoundingBox.top,
          mLastBubbleBoundingBox.right,
          mLastBubbleBoundingBox.bottom,
      };

      mBubbleCoordsTransformMatrix.set(mImageView.getMapMatrix());
      mBubbleCoordsTransformMatrix.mapPoints(bbox);

      float mapX = (bbox[0] + bbox[2]) / 2f;
      float mapY = (bbox[1] + bbox[3]) / 2f;

      float screenX = mapX - mBubbleViewRoot.getWidth() / 2f;
      float screenY = mapY - mBubbleViewRoot.getHeight();
      screenY = screenY < 0 ? 0 : screenY;
      mBubbleView.setPosition(screenX, screenY);
    }
  }

  @Override
  public void resetSearchSectionIds() {
    blurSections(true);
  }

  /**
   * Walks the latest metadata and selects each zone at most once, since add returns false for a
   * zone already seen; the zone is taken from the first of its sections not yet selected, and
   * selectZone flips each member by its own membership.
   */
  @Override
  public void selectAllZones() {
    Set<String> selectedZones = new HashSet<>();
    for (SectionMetaData section : sections.values()) {
      if (!selectedSections.contains(section.getSectionId())
          && (section.getZoneId() != null)
          && selectedZones.add(section.getZoneId())) {
        selectZone(section.getZoneId());
      }
    }
  }

  /**
   * Null zone ids are skipped; unlike applyZones, the zones are selected at once without a delay.
   */
  @Override
  public void selectZones(ArrayList<String> zones) {
    for (String zoneId : zones) {
      if (zoneId != null) {
        selectZone(zoneId);
      }
    }
  }

  /**
   * Only stores ids and the recommendation flag; metadata is saved only when saveMetadata is set
   * and the response, venue id and config id are all present.
   */
  @Override
  public void setData(String eventId,
                      String listingIdForComps,
                      String venueId,
                      String venueConfigId,
                      String venueConfigVersion,
                      JsonObject sectionDataResponse,
                      boolean hasTicketRecommendation,
                      boolean saveMetadata) {
    mEventId = eventId;
    mVenueId = venueId;
    mVenueConfigId = venueConfigId;
    mVenueConfigVersion = venueConfigVersion;
    mHasTicketRecommendation = hasTicketRecommendation;
    if (saveMetadata && (sectionDataResponse != null) && (venueId != null) && (venueConfigId != null) ) {
      viewModel.saveSeatMapMetaData(venueId, venueConfigId, sectionDataResponse);
    }
  }

  /**
   * Disabling hides the one-button toggle; enabling again does not show it.
   */
  @Override
  public void setInteractionEnabled(boolean interactionEnabled) {
    mUserInteractionEnabled = interactionEnabled;
    if (!interactionEnabled) {
      mOneButtonToggle.setVisibility(GONE);
    }
  }

  public void setLifecycleOwner(LifecycleOwner owner) {
    this.lifecycleOwner = owner;
  }

  @Override
  public void setListener(SeatMapViewListener listener) {
    mMapListener = listener;
  }

  /**
   * Scales every path uniformly by height / MAP_SIZE, read at call time; with a height of 1024 the
   * scale is 0.25 and point (4096, 2048) becomes (1024, 512). Only entries with a color and a
   * non-empty path are drawn, and all of mVenueSections is walked, including entries from earlier
   * calls.
   */
  public void setSectionMetaData(Map<String, SectionMetaData> sectionMetaDataMap) {
    mVenueSections.putAll(sectionMetaDataMap);
    float scale = mImageView.getHeight() / MAP_SIZE;

    Matrix mapScalingMatrix = new Matrix();
    mapScalingMatrix.setScale(scale, scale, 0, 0);
    for (Map.Entry<String, SectionMetaData> entry : mVenueSections.entrySet()) {
      String path = entry.getValue().getPath();
      String color = entry.getValue().getColor();

      if (path != null && color != null && path.length() > 0) {
        Path shape = PathParser.createPathFromPathData(path);
        shape.transform(mapScalingMatrix);
        mCanvas.addPath(shape, color, entry.getKey());
      }
    }
    saveMapSections();
    mCanvas.build();
    mImageView.setCanvas(mCanvas);
    mImageView.invalidate();

    // Set before the pending runnable runs, because styleSections and filterSections return early
    // while the map is not ready.
    mIsMapReady = true;
    if (mPendingMapReadyRunnable != null) {
      mPendingMapReadyRunnable.run();
      mPendingMapReadyRunnable = null;
    }
    if (seatMapLoadingListener != null) {
      seatMapLoadingListener.onLoadingComplete();
    }
  }

  /**
   * Changes the mode flag without updating the menu's check marks and hides the one-button toggle.
   */
  @Override
  public void setSectionSelectionMode() {
    mSelectSectionsByZone = false;
    mOneButtonToggle.setVisibility(GONE);
  }

  /**
   * performClick runs the section option's handler, which does nothing if section mode is already
   * on; every selection is then cleared and the one-button toggle hidden.
   */
  @Override
  public void setSectionSelectionModeAtRuntime() {
    mFourButtonToggleSection.performClick();
    blurSections(true);
    mOneButtonToggle.setVisibility(GONE);
  }

  @Override
  public void setSections(Map<String, String> sectionMap, List<String> zones) {
    // NOOP
  }

  /**
   * A null zone list becomes empty so applyZones posts nothing. Before the map is ready only the
   * latest call is kept, since each call replaces the pending runnable.
   */
  @Override
  public void setSectionZoneInfos(final Map<String, String> sectionMap, List<String> zones) {
    if (zones == null) {
      zones = new ArrayList<>(0);
    }
    if (mIsMapReady) {
      new OnMapReady(sectionMap, zones).run();
    } else {
      mPendingMapReadyRunnable = new OnMapReady(sectionMap, zones);
    }
  }

  /**
   * The comparison ids and delta are stored first so filterSections can style those two sections
   * when OnMapReady runs.
   */
  public void setSectionZoneInfosWithCompare(final Map<String, String> sectionMap,
                                             List<String> zones,
                                             String listedId,
                                             String alternateId,
                                             float delta) {
    mCompareListedId = listedId;
    mCompareAlternateId = alternateId;
    mCompareDelta = delta;
    setSectionZoneInfos(sectionMap, zones);
  }

  @Override
  public void setSelectionEnabled(boolean selectionEnabled) {
    mUserSelectionEnabled = selectionEnabled;
    if (!selectionEnabled) {
      mOneButtonToggle.setVisibility(GONE);
    }
  }

  @Override
  public void setStaticMapUrl(String url) {
    mMapUrl = url;
  }

  /**
   * Changes the mode flag without updating the menu's check marks and hides the one-button toggle.
   */
  @Override
  public void setZoneSelectionMode() {
    mSelectSectionsByZone = true;
    mOneButtonToggle.setVisibility(GONE);
  }

  /**
   * performClick runs the zone option's handler, which does nothing if zone mode is already on;
   * whole zones of the selected sections are then deselected and the one-button toggle hidden.
   */
  @Override
  public void setZoneSelectionModeAtRuntime() {
    mFourButtonToggleZone.performClick();
    blurSelectedSectionZones();
    mOneButtonToggle.setVisibility(GONE);
  }

  /**
   * Shows nothing until OnMapReady allowed bubbles, on a static map, or before the map is ready. A
   * call with the same price, section, score and row as the last one returns early. The map
   * recenters only when the section changes; for example, a new price for the same section updates
   * the text in place. An unknown section id still updates the stored keys but shows nothing.
   */
  @Override
  public void showPriceBubble(final String price,
                              String section,
                              String sectionClass,
                              String venueName,
                              final String sectionId,
                              final float score,
                              final String row,
                              boolean showDetails) {
    if (!mCanShowBubble) {
      return;
    }
    if (!mIsMapStatic && mIsMapReady) {
      if (mLastBubblePrice != null
          && mLastBubbleSectionId != null
          && mLastBubbleScore != -1
          && mLastBubbleRow != null) {
        if (mLastBubblePrice.equals(price)
            && mLastBubbleSectionId.equals(sectionId)
            && mLastBubbleScore == score
            && mLastBubbleRow.equals(row)) {
          return;
        }
      }

      boolean forceCenter = (mLastBubbleSectionId == null)
          || !mLastBubbleSectionId.equals(sectionId);

      mLastBubblePrice = price;
      mLastBubbleSectionId = sectionId;
      mLastBubbleScore = score;
      mLastBubbleRow = row;

      SectionPath highlightedPath = mCanvas.getById(sectionId);
      if (highlightedPath != null) {
        Path path = highlightedPath.getPath();
        path.computeBounds(mLastBubbleBoundingBox, true);

        // Created on first use and added to the image view's parent, so later calls only update
        // its text and position.
        if (mBubbleView == null) {
          mBubbleView = new BubbleView(getContext());
          mBubbleViewRoot = mBubbleView.findViewById(R.id.bubble_root);
        }

        if (mBubbleView.getParent() == null) {
          ((ViewGroup) mImageView.getParent()).addView(mBubbleView);
        }

        mBubbleView.setMessage(price, score, mHasTicketRecommendation, showDetails);

        if (forceCenter) {
          float[] bbox = new float[]{
              mLastBubbleBoundingBox.left,
              mLastBubbleBoundingBox.top,
              mLastBubbleBoundingBox.right,
              mLastBubbleBoundingBox.bottom,
          };

          // The midpoint of the mapped bounds is the screen point centerTo receives.
          mBubbleCoordsTransformMatrix.set(mImageView.getMapMatrix());
          mBubbleCoordsTransformMatrix.mapPoints(bbox);

          float mapX = (bbox[0] + bbox[2]) / 2f;
          float mapY = (bbox[1] + bbox[3]) / 2f;

          mImageView.centerTo(mapX, mapY);
        }

        highlightSection(sectionId);
      }
    }
  }

  /**
   * Moves the image view into a new ScrollView that takes index 0 of the FrameLayout parent, so it
   * is drawn beneath the other children, and disables tapping. Loading waits for the next global
   * layout so the sizes are measured; the listener removes itself so it runs once. The image is
   * loaded at twice the view's height so it can scroll vertically, and any load error falls back
   * to the bundled image.
   */
  public void showStaticMap() {
    mIsMapStatic = true;

    ViewGroup rootParentView = (FrameLayout) mImageView.getParent();
    rootParentView.removeView(mImageView);
    ScrollView staticMapView = new ScrollView(getContext());
    staticMapView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    staticMapView.setVerticalScrollBarEnabled(false);
    staticMapView.setHorizontalScrollBarEnabled(false);
    staticMapView.setLayoutParams(new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    staticMapView.addView(mImageView);
    rootParentView.addView(staticMapView, 0);

    disableMapInteractivity();

    getRootView().getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            CompatibilityUtils.removeGlobalLayoutListener(
                getRootView().getViewTreeObserver(), this);
            if (TextUtils.isEmpty(mMapUrl)) {
              loadFallbackImage();
            } else {
              String url = SeatMapHelper.getStaticMapUrl(mVenueId, mMapUrl);
              Picasso.get()
                  .load(url)
                  .resize(getWidth(), getHeight() * 2)
                  .into(mImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                      if (seatMapLoadingListener != null) {
                        seatMapLoadingListener.onLoadingComplete();
                      }
                    }

                    @Override
                    public void onError(Exception ex) {
                      loadFallbackImage();
                    }
                  });
            }
          }
        });
  }

  /**
   * The argument is matched against zone ids. It returns false in section mode or when no section
   * has that zone, and otherwise flips each member that has a path, redraws once and notifies the
   * listener. select comes from the first member only and decides whether the highlight is
   * restored.
   */
  @Override
  public boolean toggleZoneSelection(String sectionId) {
    if (!mSelectSectionsByZone) {
      return false;
    }
    List<String> sectionIds = getSectionIdsFromZone(sectionId, mVenueSections.values());
    if (sectionIds.size() > 0) {
      boolean select = !selectedSections.contains(sectionIds.get(0));
      for (String _sectionId : sectionIds) {
        SectionPath path = mCanvas.getById(_sectionId);
        if (path == null) {
          continue;
        }
        handleSectionDown(path, false);
      }
      mImageView.invalidate();

      if (!select && selectedSections.size() == 0 && highlightedSection != null) {
        highlightSection(highlightedSection);
      }

      if (mMapListener != null) {
        mMapListener.filterListingsBySections(selectedSections);
      }

      return true;
    } else {
      return false;
    }
  }

  /**
   * Applies a section map and zone list once the canvas exists: store the map, restyle paths,
   * allow or forbid bubbles, filter, then select zones after a delay. An empty or null map clears
   * the highlight, hides the bubble and may fall back to the one-button toggle.
   */
  private final class OnMapReady implements Runnable {
    private final Map<String, String> sectionMap;
    private final List<String> zones;

    OnMapReady(Map<String, String> sectionMap, List<String> zones) {
      this.sectionMap = sectionMap;
      this.zones = zones;
    }

    @Override
    public void run() {
      mFullSectionMap = sectionMap;
      styleSections();
      if (sectionMap == null || sectionMap.size() == 0) {
        resetHighlight();
        updateToggleUponSectionDeselection();
        mCanShowBubble = false;
        hidePriceBubble();
      } else {
        mCanShowBubble = true;
      }
      filterSections();
      applyZones(zones);
    }
  }
}
