/*
 * Holds typed references to the registration consent form: its contact and job sections, three
 * dropdown text fields, two radio buttons, and the year-of-birth input with its Material text
 * input wrapper. It also holds a Material next button. Each inflate call and each direct bind call
 * resolves these ten views below the LinearLayout root in a fixed order, returning a binding only
 * when all are found. The fields are public and final, so a binding stays tied to the one view
 * tree it was built from.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class RegistrationConsentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactLayout;

  /**
   * The ID must resolve to an AutoCompleteTextView or a subclass; otherwise the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView dropdownIndustry;

  @NonNull
  public final AutoCompleteTextView dropdownPosition;

  @NonNull
  public final AutoCompleteTextView dropdownResponsibility;

  @NonNull
  public final RadioButton emailFeaturesYes;

  @NonNull
  public final RadioButton emailInvitesYes;

  @NonNull
  public final LinearLayout jobLayout;

  /**
   * Typed as MaterialButton, whereas RegistrationActivityBinding binds its own next_button as a
   * plain Button. The type each binding declares decides which cast must succeed for its layout.
   */
  @NonNull
  public final MaterialButton nextButton;

  /**
   * Looked up independently of yearOfBirth; each is its own search below the root.
   */
  @NonNull
  public final TextInputLayout yearInputLayout;

  @NonNull
  public final EditText yearOfBirth;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private RegistrationConsentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactLayout, @NonNull AutoCompleteTextView dropdownIndustry,
      @NonNull AutoCompleteTextView dropdownPosition,
      @NonNull AutoCompleteTextView dropdownResponsibility, @NonNull RadioButton emailFeaturesYes,
      @NonNull RadioButton emailInvitesYes, @NonNull LinearLayout jobLayout,
      @NonNull MaterialButton nextButton, @NonNull TextInputLayout yearInputLayout,
      @NonNull EditText yearOfBirth) {
    this.rootView = rootView;
    this.contactLayout = contactLayout;
    this.dropdownIndustry = dropdownIndustry;
    this.dropdownPosition = dropdownPosition;
    this.dropdownResponsibility = dropdownResponsibility;
    this.emailFeaturesYes = emailFeaturesYes;
    this.emailInvitesYes = emailInvitesYes;
    this.jobLayout = jobLayout;
    this.nextButton = nextButton;
    this.yearInputLayout = yearInputLayout;
    this.yearOfBirth = yearOfBirth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationConsentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationConsentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by an optional addView; with attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.registration_consent_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationConsentActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always names the lookup in progress, and the break exits with it unchanged, so the error
    // names the missing view. For example, dropdown_position is reported when industry was found
    // and position was not.
    missingId: {
      id = R.id.contact_layout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.dropdown_industry;
      AutoCompleteTextView dropdownIndustry = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIndustry == null) {
        break missingId;
      }

      id = R.id.dropdown_position;
      AutoCompleteTextView dropdownPosition = ViewBindings.findChildViewById(rootView, id);
      if (dropdownPosition == null) {
        break missingId;
      }

      id = R.id.dropdown_responsibility;
      AutoCompleteTextView dropdownResponsibility = ViewBindings.findChildViewById(rootView, id);
      if (dropdownResponsibility == null) {
        break missingId;
      }

      id = R.id.email_features_yes;
      RadioButton emailFeaturesYes = ViewBindings.findChildViewById(rootView, id);
      if (emailFeaturesYes == null) {
        break missingId;
      }

      id = R.id.email_invites_yes;
      RadioButton emailInvitesYes = ViewBindings.findChildViewById(rootView, id);
      if (emailInvitesYes == null) {
        break missingId;
      }

      id = R.id.job_layout;
      LinearLayout jobLayout = ViewBindings.findChildViewById(rootView, id);
      if (jobLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.year_input_layout;
      TextInputLayout yearInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearInputLayout == null) {
        break missingId;
      }

      id = R.id.year_of_birth;
      EditText yearOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (yearOfBirth == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException rather
      // than the missing-view error.
      return new RegistrationConsentActivityBinding((LinearLayout) rootView, contactLayout,
          dropdownIndustry, dropdownPosition, dropdownResponsibility, emailFeaturesYes,
          emailInvitesYes, jobLayout, nextButton, yearInputLayout, yearOfBirth);
    }
    // The NullPointerException carries the missing ID's full resource name, so the failing layout
    // entry can be identified from the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
