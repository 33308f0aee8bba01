/*
 * Holds a manifest file name in a public, mutable field.
 */
package com.solbetec.petuantivirus;

public class ManifestConfig {

    public String manifestFileName = "Manifest.xml";
}
