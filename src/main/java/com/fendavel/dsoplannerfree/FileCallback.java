/*
 * Callback interface that hands a single File to its implementer through onFile.
 */
package com.fendavel.dsoplannerfree;

import java.io.File;

public interface FileCallback
{


    public  void onFile(File file);

}
