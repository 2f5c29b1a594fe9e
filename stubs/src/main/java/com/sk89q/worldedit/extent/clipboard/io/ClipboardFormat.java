// Stand-in for WorldEdit (com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat), for building and running Space without WorldEdit.
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.IOException;
import java.io.InputStream;

public interface ClipboardFormat {

	ClipboardReader getReader(InputStream inputStream) throws IOException;
}
