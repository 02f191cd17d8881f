// Stand-in for OnLocaleChangedListener of LocalizationActivity (com.akexorcist:localization), which the registry
// does not serve: told just before an activity is recreated for a new locale and once it has come back.
package com.akexorcist.localizationactivity.core;

public interface OnLocaleChangedListener {

    void onBeforeLocaleChanged();

    void onAfterLocaleChanged();
}
