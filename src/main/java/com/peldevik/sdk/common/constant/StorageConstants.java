/*
 * Holds the paths of the NDQ.DAT and CAS.DAT data files and the names of the ndq and dtadid fields
 * kept in such files.
 */
package com.peldevik.sdk.common.constant;

public class StorageConstants {
	
	/** 外部sd卡我们的默认存储路径*/
	public static final String NDQ_FILE_PATH = "/Android/data/code/NDQ.DAT";
	public static final String CAS_FILE_PATH = "/Android/data/code/cmge/CAS.DAT";

	/** NDQ文件的ndq字段 */
	public static final String NDQ_TAG = "ndq";
	/** DAT文件的dtadid字段 */
	public static final String DTADID_TAG = "dtadid";
	
}
