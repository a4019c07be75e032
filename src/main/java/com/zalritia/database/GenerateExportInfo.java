/*
 * Plain holder for one generate_export row; GenerateExportDbAdaptor copies each field to and from
 * the column of the matching key.
 */
package com.zalritia.database;

public class GenerateExportInfo {
	public int mExportId = 0;
	public int mDatabaseId = 0;
	public String mTableName = null;
	public String mDirectoryPath = null;
	public int mTableId = 0;
	/**
	 * Defaults to 1, unlike the other numeric fields, so an object never loaded from a row reports
	 * one field.
	 */
	public int mFieldCount = 1;
	public long mGeneratedDate = 0;
	public String mDatabaseName = null;
	public String mPackageName = null;//package name
	public int mStatus = 0;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("Export Details : \n");
		// Labels and values are joined with no separator, so export id 7 prints as export_id7.
		builder.append("export_id" + mExportId + "\n");
		builder.append("database_name" + mDatabaseName + "\n");
		builder.append("database_id" + mDatabaseId + "\n");
		builder.append("table_name" + mTableName + "\n");
		builder.append("directory_path" + mDirectoryPath + "\n");
		builder.append("table_id" + mTableId + "\n");
		builder.append("field_count" + mFieldCount + "\n");
		builder.append("package_name" + mPackageName + "\n");
		builder.append("generated_date" + mGeneratedDate + "\n");
		builder.append("status" + mStatus + "\n");
		return builder.toString();
	}
}
