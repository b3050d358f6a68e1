/*
 * Fluent builder for an image selection screen. A static from* factory creates it, setters fill a
 * SelectionSpec and a list of preselected URIs, and startForResult launches ImageSelectActivity
 * with both as extras. The caller must set a LoadEngine before starting. The result goes to the
 * fragment if one was given and is still alive, otherwise to the activity. The activity and
 * fragment are held only weakly, so if they are collected before launch nothing starts.
 */
package com.solbelia.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.solbelia.picker.engine.LoadEngine;
import com.solbelia.picker.model.SelectionSpec;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PickerBuilder {

  private static final String ALREADY_INITIALIZED_MSG =
      "Try to initialize Picker which had already been initialized before";
  /**
   * Process-wide guard: the from* factories refuse to create a second builder until startForResult
   * is called, which clears the flag first, so a throw or an early return for a gone activity
   * leaves later from* calls free.
   */
  private static boolean initialized = false;

  private final WeakReference<Activity> activityRef;
  private final WeakReference<Fragment> fragmentRef;
  private final SelectionSpec selectionSpec;
  private final Set<MimeType> mimeTypes;
  private List<Uri> selectedUris;
  private LoadEngine loadEngine;

  /**
   * Limits the picker to the given types; the two-argument constructor allows MimeType.allOf().
   */
  PickerBuilder(Activity activity, Fragment fragment, Set<MimeType> mimeTypes) {
    this.activityRef = new WeakReference<>(activity);
    this.fragmentRef = (fragment != null) ? new WeakReference<>(fragment) : null;
    this.mimeTypes = mimeTypes;
    selectionSpec = new SelectionSpec();
    selectedUris = new ArrayList<>();
  }

  PickerBuilder(Activity activity, Fragment fragment) {
    this.activityRef = new WeakReference<>(activity);
    this.fragmentRef = (fragment != null) ? new WeakReference<>(fragment) : null;
    this.mimeTypes = MimeType.allOf();
    selectionSpec = new SelectionSpec();
    selectedUris = new ArrayList<>();
  }

  public PickerBuilder setLoadEngine(LoadEngine loadEngine) {
    this.loadEngine = loadEngine;
    return this;
  }

  public PickerBuilder setCountable(boolean countable) {
    selectionSpec.setCountable(countable);
    return this;
  }

  /**
   * These values become the minimum and maximum selectable counts.
   */
  public PickerBuilder setSelectableRange(int minSelectable,
                                          int maxSelectable) {
    selectionSpec.setMinSelectable(minSelectable);
    selectionSpec.setMaxSelectable(maxSelectable);
    return this;
  }

  /**
   * Also resets the minimum to 0, so calling setSelectableRange(2, 5) and then setMaxSelectable(3)
   * leaves a range of 0 to 3. The last range setter called wins.
   */
  public PickerBuilder setMaxSelectable(int max) {
    selectionSpec.setMinSelectable(0);
    selectionSpec.setMaxSelectable(max);
    return this;
  }

  /**
   * Single selection, and it overrides any range set earlier.
   */
  public PickerBuilder useDefaults() {
    setSelectableRange(0, 1);
    return this;
  }

  public PickerBuilder setMaxSize(int maxWidth, int maxHeight){
    selectionSpec.setMaxWidth(maxWidth);
    selectionSpec.setMaxHeight(maxHeight);
    return this;
  }

  /**
   * Null is ignored. URIs build up across calls and duplicates are kept.
   */
  public PickerBuilder addSelected(List<Uri> uris) {
    if(uris != null){
      selectedUris.addAll(uris);
    }
    return this;
  }

  public void startForResult(int requestCode) {
    initialized = false;
    if (loadEngine == null) {
      throw new ExceptionInInitializerError("initialize error,image load engine can not be null");
    }
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }

    // Mime types and the engine are copied into the spec only at launch, so they can be set in any
    // order before this.
    selectionSpec.setMimeTypes(mimeTypes);
    selectionSpec.setLoadEngine(loadEngine);

    Intent intent = new Intent(activity, ImageSelectActivity.class);
    intent.putExtra(ImageSelectActivity.EXTRA_SELECTION_SPEC, selectionSpec);
    // The cast holds because selectedUris is only ever assigned an ArrayList in the constructors.
    intent.putParcelableArrayListExtra(ImageSelectActivity.EXTRA_SELECTED_URIS,(ArrayList<Uri>) selectedUris);

    // Launching from the fragment sends the result to the fragment's own onActivityResult.
    Fragment fragment = getFragment();
    if (fragment != null) {
      fragment.startActivityForResult(intent, requestCode);
    } else {
      activity.startActivityForResult(intent, requestCode);
    }
  }

  public static PickerBuilder fromActivity(Activity activity) {
    if (initialized) {
      throw new ExceptionInInitializerError(
          ALREADY_INITIALIZED_MSG);
    }
    initialized = true;
    return new PickerBuilder(activity, null);
  }

  public static PickerBuilder fromActivityWithTypes(Activity activity, Set<MimeType> mimeTypes) {
    if (initialized) {
      throw new ExceptionInInitializerError(ALREADY_INITIALIZED_MSG);
    }
    initialized = true;
    return new PickerBuilder(activity, null, mimeTypes);
  }

  public static PickerBuilder fromFragment(Fragment fragment) {
    if (initialized) {
      throw new ExceptionInInitializerError(ALREADY_INITIALIZED_MSG);
    }
    initialized = true;
    // The activity is captured here. If the fragment is not attached yet, this is null, and
    // startForResult later returns without launching.
    return new PickerBuilder(fragment.getActivity(), fragment);
  }

  public static PickerBuilder fromFragmentWithTypes(Fragment fragment, Set<MimeType> mimeTypes) {
    if (initialized) {
      throw new ExceptionInInitializerError(ALREADY_INITIALIZED_MSG);
    }
    initialized = true;
    return new PickerBuilder(fragment.getActivity(), fragment, mimeTypes);
  }

  @Nullable
  Activity getActivity() {
    return activityRef.get();
  }

  @Nullable
  Fragment getFragment() {
    // Null when the builder came from one of the activity factories, or when the fragment has been
    // collected.
    return fragmentRef != null ? fragmentRef.get() : null;
  }
}
