/** Stand-in for the host's LocaleString: a text in the current language (one language here). */
package kd.bos.dataentity.entity;

import java.util.Objects;

public class LocaleString {

    private String localeValue;

    public LocaleString() {
    }

    public LocaleString(String localeValue) {
        this.localeValue = localeValue;
    }

    public String getLocaleValue() {
        return localeValue;
    }

    public void setLocaleValue(String localeValue) {
        this.localeValue = localeValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocaleString && Objects.equals(localeValue, ((LocaleString) o).localeValue);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(localeValue);
    }

    @Override
    public String toString() {
        return localeValue;
    }
}
