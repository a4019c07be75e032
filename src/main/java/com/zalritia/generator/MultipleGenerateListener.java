/*
 * Callback through which a table task reports its finished table and whether it succeeded.
 */
package com.zalritia.generator;

public interface MultipleGenerateListener {

    public void onFinish(int databaseId, int tableId, int uniqueExportId, boolean status);
}
