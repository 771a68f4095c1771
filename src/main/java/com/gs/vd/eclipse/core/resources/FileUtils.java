package com.gs.vd.eclipse.core.resources;

import com.gs.vd.eclipse.core.Activator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The class {@code FileUtils} helps to work with files in general.
 * 
 *
 */
public class FileUtils {
  
  
  /**
   * Helper to read the content from a file. Note that this function read the
   * content binary.
   * 
   * @param file      The file to read its content
   * @return          The read contente
   * @throws CoreException  Can not read the file
   */
  public static InputStream getContent(IFile file) throws CoreException {
    return getContent(file, false);
  }
  
  
  /**
   * Helper to read the content from a file.
   * 
   * @param file      The file to read its content
   * @param isText    <b>true</b> if the file is text content and has to read with an instance of {@code Reader}.
   * @return          The read content
   * @throws CoreException  Can not read the file
   */
  public static InputStream getContent(IFile file, boolean isText) throws CoreException {
    if (file == null) {
      throw new NullPointerException("The file may not be null");
    }
    if (file.isAccessible() == false) {
      throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "The file '" + file.getName() + "' can not be accessed"));
    }
    
    
    if (isText) {
      InputStream in = file.getContents();
      
      try {
        try {
          @SuppressWarnings("deprecation") String coding = file.getCharset();
          Charset cSet = Charset.availableCharsets().get(coding);
          
          if (cSet != null) {
            InputStreamReader r = new InputStreamReader(in, cSet);
            StringBuffer sb = new StringBuffer();
            
            char[] buffer = new char[1024];
            int len = -1;
            
            while ((len = r.read(buffer)) > 0) {
              sb.append(buffer, 0, len);
            }
            
            in.close();
            return new ByteArrayInputStream(sb.toString().getBytes());
            
          } else {
            throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Can not detect the file encoding of '" + file.getName() + "'"));
          }
          
        } finally {
          in.close();
        }
      } catch (IOException e) {
        throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while read output file '" + file.getName() + "'", e));
      }
      
    } else {
      return file.getContents();
    }
  }
  
  
  /**
   * Read the content between start to end.
   * 
   * @param file      The file to read its content
   * @param start     The start position
   * @param end       The end position
   * @return          The read content
   * @throws CoreException  Error while read the content.
   */
  public static InputStream getContent(IFile file, int start, int end) throws CoreException {
    return getContent(file, start, end, false);
  }
  
  
  /**
   * Read the content between start to end.
   * 
   * @param file      The file to read its content
   * @param start     The start position
   * @param end       The end position
   * @param isText    <b>true</b> for read as char, otherwise read as byte stream
   * @return          The read content
   * @throws CoreException  Error while read the content.
   */
  public static InputStream getContent(IFile file, int start, int end, boolean isText) throws CoreException {
    if (file == null) {
      throw new NullPointerException("The file may not be null");
    }
    if (file.isAccessible() == false) {
      throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "The file '" + file.getName() + "' can not be accessed"));
    }
    
    if (start < 0) {
      throw new IllegalArgumentException("The start position to read may not be less then zero");
    }
    if (end < start) {
      throw new IllegalArgumentException("The end position must be greator or equals the start position");
    }
    
    try {
      InputStream in = file.getContents();
      int maxReadPos = in.available() - 1;
      maxReadPos = (maxReadPos < 0) ? 0 : maxReadPos;
      
      start = (start > maxReadPos) ? maxReadPos : start;
      end = (end > maxReadPos) ? maxReadPos : end;
      
      byte[] buffer = new byte[Math.min(end - start + 1, in.available())];
      try {
        
        if (in.markSupported()) {
          in.skipNBytes(start);
          in.readNBytes(buffer, 0, buffer.length);
        } else {
          in.readNBytes(new byte[start], 0, start);
          in.readNBytes(buffer, 0, buffer.length);
        }
        
      } finally {
        in.close();
      }
      
      InputStream newInput = new ByteArrayInputStream(buffer);
      
      if (isText) {
        @SuppressWarnings("deprecation") String coding = file.getCharset();
        Charset cSet = Charset.availableCharsets().get(coding);
        
        if (cSet != null) {
          InputStreamReader r = new InputStreamReader(newInput, cSet);
          StringBuffer sb = new StringBuffer();
          
          char[] cBuffer = new char[1024];
          int len = -1;
          
          while ((len = r.read(cBuffer)) > 0) {
            sb.append(cBuffer, 0, len);
          }
          
          return new ByteArrayInputStream(sb.toString().getBytes());
          
        } else {
          throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Can not detect the file encoding of '" + file.getName() + "'"));
        }
        
      } else {
        return newInput;
      }
      
    } catch (IOException e) {
      throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while read file content in '" + file.getName() + "'"));
    }
  }
  
  
  /**
   * Write content to a resource.
   * 
   * @param file        The target resource
   * @param content     The content to write
   * @throws CoreException  Error while write the content
   */
  public static void setContent(IFile file, InputStream content) throws CoreException {
    setContent(file, content, false);
  }
  
  
  /**
   * Write content to a resource.
   * 
   * @param file        The target resource
   * @param content     The content to write
   * @param isText      <b>true</b> if the content have to handle as chars, otherwise as bytes.
   * @throws CoreException  Error while write the content
   */
  public static void setContent(IFile file, InputStream content, boolean isText) throws CoreException {
    if (file == null) {
      throw new NullPointerException("The file to write to may not be null");
    }
    if (content == null) {
      throw new NullPointerException("The content to write may not be null");
    }
    
    InputStream in = content;
    
    if (isText) {
      @SuppressWarnings("deprecation")
      String coding = file.getCharset();      
      Charset cSet = Charset.availableCharsets().get(coding);
      
      if (cSet != null) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Writer w = new OutputStreamWriter(baos, cSet);
        
        InputStreamReader r = new InputStreamReader(content);
        char[] buffer = new char[1024];
        int len = -1;
        
        try {
          while ((len = r.read(buffer)) > 0) {
            w.write(buffer, 0, len);
          }
          w.flush();
          w.close();
        } catch (IOException e) {
          throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, "Error while encode file '" + file.getName() + "' with charset '" + cSet.name() + "'", e));
        }
        
        in = new ByteArrayInputStream(baos.toByteArray());
        
      } else {
        Activator.getDefault().getLog().log(new Status(IStatus.INFO, Activator.PLUGIN_ID, "Can not find a valid charset '" + coding + "' of file '" 
            + file.getName() + "' in the JRE -> write content as is"));
      }
    }
    
    file.setContents(in, true, true, null);
  }
  
}
