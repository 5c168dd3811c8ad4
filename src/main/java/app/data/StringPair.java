/*
 * Holds an app's display name and package name, both starting as empty strings.
 */
package app.data;

public class StringPair {
    public String appName = "";
    public String packageName = "";
}
