/*
 * Runnable that, when run, creates the numbered folders 0 through 99 under the record directory
 * through IOoperate.createFolder, logging before and after.
 */
package com.valrenia.sdk.util;

/**
 * Creates the record directories 0 to 99.
 *
 */
final class RecordDirCreator implements Runnable
{
    private IOoperate ioOperate;

    RecordDirCreator(IOoperate ioOperate)
    {
        this.ioOperate = ioOperate;
    }

    public final void run()
    {
        Log.i(IOoperate.class, "Dir: /sdcard/ValreNia/record/0~100");
        // The bound is exclusive, so the last folder made is 99.
        for (int i = 0; i < 100; i++)
            IOoperate.createFolder("/sdcard/ValreNia/record/" + i);

        Log.i(IOoperate.class, "Dir: /sdcard/ValreNia/record OK!");
    }
}
