package com.quaralia.cmp.crm.service;

import com.quaralia.cmp.tripplan.region.CodeItemsTask;

/**
 * The code-item task under the name the work diary's code picker uses: fetches the code list codeName
 * and reads it back by level with loadItems.
 */
public class CodeItemTask extends CodeItemsTask {
}
