package com.peldebex.mobile.upgrade.provider;

import androidx.core.content.FileProvider;

/**
 * FileProvider for upgrade files.
 */
public class UpgradeProvider extends FileProvider {
}
