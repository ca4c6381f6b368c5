package fenvetor.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipFiles {

	/**
	 * Zips the directory passed into the first parameter into the zip named by the second parameter,
	 * returning the (already closed) zip stream. Hidden files and directories are skipped.
	 * 
	 * entries begin at the directory's own name... so zipping directory './code/mlb_code'
	 * will produce a zip that contains 'mlb_code/files...'
	 * 
	 * @param source_directory - directory to zip
	 * @param output_zip_name - path of the zip file to create
	 * @throws IOException
	 */
	public static ZipOutputStream zip_directory(String source_directory, String output_zip_name) throws IOException {
		// The stream is closed before it is returned, so callers cannot write further entries to
		// it.
		ZipOutputStream zip_out;
		try (FileOutputStream file_output_stream = new FileOutputStream(output_zip_name)) {
			zip_out = new ZipOutputStream(file_output_stream);
			File directory_to_zip = new File(source_directory);
			directory(directory_to_zip, directory_to_zip.getName(), zip_out);
			zip_out.close();
		}
		return zip_out;
	}
	
	// helper with recursive directory entries for above zip_directory method
	private static void directory(File directory_to_zip, String directory_name, ZipOutputStream zip_out) throws IOException {
		// A hidden root directory produces an archive with no entries.
		if (directory_to_zip.isHidden()) {
			return;
		}
		if (directory_to_zip.isDirectory()) {
			// A name ending in "/" is what marks a zip entry as a directory.
			if (directory_name.endsWith("/")) {
				zip_out.putNextEntry(new ZipEntry(directory_name));
				zip_out.closeEntry();
			} else {
				zip_out.putNextEntry(new ZipEntry(directory_name + "/"));
				zip_out.closeEntry();
			}
			File[] children = directory_to_zip.listFiles();
			if (children == null) {
				throw new IOException("Unable to list " + directory_to_zip);
			}
			for (File childFile : children) {
				// Entry paths are always joined with "/", whatever the platform's file separator
				// is.
				directory(childFile, directory_name + "/" + childFile.getName(), zip_out);
			}
			return;
		}
		try (FileInputStream file_input_stream = new FileInputStream(directory_to_zip)) {
			// putNextEntry closes the previous entry, so no explicit closeEntry is needed between
			// files.
			zip_out.putNextEntry(new ZipEntry(directory_name));
			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 only at end of file, so a 0-byte read keeps looping instead of
			// ending.
			while ((length = file_input_stream.read(bytes)) >= 0) {
				zip_out.write(bytes, 0, length);
			}
		}
	}

	/**
	 * zip up list of files and put them into output
	 * 
	 * @throws IOException
	 */
	public static ZipOutputStream multiple_files(ArrayList<String> source_list, String output_zip_name) throws IOException {
		ZipOutputStream zip_out;
		try (FileOutputStream file_output_stream = new FileOutputStream(output_zip_name)) {
			zip_out = new ZipOutputStream(file_output_stream);
			for (String srcFile : source_list) {
				File file_to_zip = new File(srcFile);
				try (FileInputStream file_input_stream = new FileInputStream(file_to_zip)) {
					// Only the base name is stored. Two sources with the same file name make
					// putNextEntry throw a ZipException.
					zip_out.putNextEntry(new ZipEntry(file_to_zip.getName()));
					byte[] bytes = new byte[1024];
					int length;
					while ((length = file_input_stream.read(bytes)) >= 0) {
						zip_out.write(bytes, 0, length);
					}
				}
			}
			// zip_out must be closed before the try closes the underlying file, so the central
			// directory gets written.
			zip_out.close();
		}
		return zip_out;
	}

	/**
	 * zip a file to output
	 * 
	 * @throws IOException
	 */
	public static ZipOutputStream file(String compressed_filename, String filename) throws IOException {
		ZipOutputStream zip_out;
		try (FileOutputStream file_output_stream = new FileOutputStream(compressed_filename)) {
			zip_out = new ZipOutputStream(file_output_stream);
			File fileToZip = new File(filename);
			try (FileInputStream file_input_stream = new FileInputStream(fileToZip)) {
				zip_out.putNextEntry(new ZipEntry(fileToZip.getName()));
				byte[] bytes = new byte[1024];
				int length;
				while ((length = file_input_stream.read(bytes)) >= 0) {
					zip_out.write(bytes, 0, length);
				}
				zip_out.close();
			}
		}
		return zip_out;
	}
	
}
