/*
 * Holds typed references to the registration form's views: the name, email and password inputs,
 * their headers, warnings and grouping layouts, and the next and sign-in controls. Inflating or
 * binding resolves all twelve children against the LinearLayout root in one pass and stores them
 * in public final fields that callers read directly. The pass stops at the first ID it cannot find
 * and reports that ID. As a result, no field is ever null on a constructed instance.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;
import com.ft.news.util.FtEditText;

public final class RegistrationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The lookup is generic, so the view with this ID must be an FtEditText or a subclass; otherwise
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FtEditText email;

  @NonNull
  public final TextView emailHeader;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final TextView emailWarning;

  @NonNull
  public final FtEditText firstName;

  @NonNull
  public final FtEditText lastName;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final FtEditText password;

  @NonNull
  public final TextView passwordHeader;

  @NonNull
  public final TextView passwordWarning;

  /**
   * Declared as TextView, so the view with ID sign_in_button needs only to be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView signInButton;

  /**
   * Private: instances come only from bind, after every argument has been checked for null.
   */
  private RegistrationActivityBinding(@NonNull LinearLayout rootView, @NonNull FtEditText email,
      @NonNull TextView emailHeader, @NonNull LinearLayout emailLayout,
      @NonNull TextView emailWarning, @NonNull FtEditText firstName, @NonNull FtEditText lastName,
      @NonNull LinearLayout nameLayout, @NonNull Button nextButton, @NonNull FtEditText password,
      @NonNull TextView passwordHeader, @NonNull TextView passwordWarning,
      @NonNull TextView signInButton) {
    this.rootView = rootView;
    this.email = email;
    this.emailHeader = emailHeader;
    this.emailLayout = emailLayout;
    this.emailWarning = emailWarning;
    this.firstName = firstName;
    this.lastName = lastName;
    this.nameLayout = nameLayout;
    this.nextButton = nextButton;
    this.password = password;
    this.passwordHeader = passwordHeader;
    this.passwordWarning = passwordWarning;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static RegistrationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true; parent only shapes its
    // layout params until addView runs below.
    View root = inflater.inflate(R.layout.registration_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, email first and sign_in_button last. Because id is updated
    // before each one, a layout lacking both first_name and password reports first_name.
    missingId: {
      id = R.id.email;
      FtEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_header;
      TextView emailHeader = ViewBindings.findChildViewById(rootView, id);
      if (emailHeader == null) {
        break missingId;
      }

      id = R.id.email_layout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.email_warning;
      TextView emailWarning = ViewBindings.findChildViewById(rootView, id);
      if (emailWarning == null) {
        break missingId;
      }

      id = R.id.first_name;
      FtEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      FtEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.password;
      FtEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_header;
      TextView passwordHeader = ViewBindings.findChildViewById(rootView, id);
      if (passwordHeader == null) {
        break missingId;
      }

      id = R.id.password_warning;
      TextView passwordWarning = ViewBindings.findChildViewById(rootView, id);
      if (passwordWarning == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      TextView signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new RegistrationActivityBinding((LinearLayout) rootView, email, emailHeader,
          emailLayout, emailWarning, firstName, lastName, nameLayout, nextButton, password,
          passwordHeader, passwordWarning, signInButton);
    }
    // Builds the message from the failed ID's resource name. For example, when only that view is
    // missing, the name ends in id/password_warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
