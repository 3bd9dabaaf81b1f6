/*
 * Holds the mod id, display names and one shared SLF4J logger named after MOD_NAME, which the
 * reload listeners use for warnings.
 */
package com.sylevex.finiteenchants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final String MOD_ID = "finiteenchants";
    public static final String MOD_NAME = "Finite Enchants";
    public static final String ABBR_NAME = "FE";

    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
