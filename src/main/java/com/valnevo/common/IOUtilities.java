package com.valnevo.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public final class IOUtilities
{
    public static final char LF = 10;
    public static final String LINE_SEPARATOR = System.lineSeparator();
    private static final String[] strings = { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

    private IOUtilities()
    {
    }

    public static List<Line> toLineList(InputStream inputStream, String encoding, ILineFilter lineFilter)
    {
        assert (inputStream != null) : strings[0];
        if (lineFilter == null)
        {
            lineFilter = new TrueLineFilter();
        }
        BufferedReader bufferedReader = null;
        try
        {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, encoding != null ? encoding : Charset.defaultCharset().name()));
            ArrayList<Line> lines = new ArrayList<Line>();
            int lineNumber = 0;
            String text;
            while ((text = bufferedReader.readLine()) != null)
            {
                Line line = new Line(lineNumber++, text);
                if (lineFilter.acceptLine(line))
                {
                    lines.add(line);
                }
            }
            return lines;
        }
        catch (UnsupportedEncodingException e)
        {
            throw new CheckedExceptionTunnel(e);
        }
        catch (IOException e)
        {
            throw new CheckedExceptionTunnel(e);
        }
        finally
        {
            closeQuietly(bufferedReader);
        }
    }

    public static void closeQuietly(Reader reader)
    {
        if (reader == null)
        {
            return;
        }
        try
        {
            reader.close();
        }
        catch (IOException e)
        {
        }
    }

    public static void closeQuietly(InputStream inputStream)
    {
        if (inputStream == null)
        {
            return;
        }
        try
        {
            inputStream.close();
        }
        catch (IOException e)
        {
        }
    }

    public static void closeQuietly(Writer writer)
    {
        if (writer == null)
        {
            return;
        }
        try
        {
            writer.close();
        }
        catch (IOException e)
        {
        }
    }

    public static void closeQuietly(OutputStream outputStream)
    {
        if (outputStream == null)
        {
            return;
        }
        try
        {
            outputStream.close();
        }
        catch (IOException e)
        {
        }
    }

    public static void closeQuietly(RandomAccessFile randomAccessFile)
    {
        if (randomAccessFile == null)
        {
            return;
        }
        try
        {
            randomAccessFile.close();
        }
        catch (IOException e)
        {
        }
    }

    public static void closeQuietly(ZipFile zipFile)
    {
        if (zipFile == null)
        {
            return;
        }
        try
        {
            zipFile.close();
        }
        catch (IOException e)
        {
        }
    }

    public static String loadToString(InputStream inputStream)
    {
        return IOUtilities.loadToString(inputStream, strings[2]);
    }

    public static String loadToString(InputStream inputStream, String encoding)
    {
        assert (inputStream != null) : strings[1];
        InputStreamReader inputStreamReader = null;
        try
        {
            inputStreamReader = new InputStreamReader(inputStream, encoding);
            return IOUtilities.readAllText(new BufferedReader(inputStreamReader));
        }
        catch (IOException e)
        {
            throw CheckedExceptionTunnel.wrapIfNecessary(e);
        }
        finally
        {
            IOUtilities.closeQuietly(inputStreamReader);
        }
    }

    static String readAllText(BufferedReader bufferedReader)
        throws IOException
    {
        assert (bufferedReader != null) : strings[3];
        StringBuilder stringBuilder = new StringBuilder();
        String nextLine;
        while ((nextLine = bufferedReader.readLine()) != null)
        {
            stringBuilder.append(nextLine).append('\n');
        }
        return stringBuilder.toString();
    }

    public static byte[] toByteArray(InputStream inputStream)
        throws IOException
    {
        assert (inputStream != null) : strings[0];
        int bufferSize = 4096;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);
        BufferedInputStream bufferedInputStream;
        if (inputStream instanceof BufferedInputStream)
        {
            bufferedInputStream = (BufferedInputStream)inputStream;
        }
        else
        {
            bufferedInputStream = new BufferedInputStream(inputStream, bufferSize);
        }
        byte[] buffer = new byte[bufferSize];
        int bytesRead;
        while ((bytesRead = bufferedInputStream.read(buffer)) != -1)
        {
            bufferedOutputStream.write(buffer, 0, bytesRead);
        }
        bufferedOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    private static char[] toChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char)(chars[0] ^ 'B');
        }
        return chars;
    }

    /**
     * Decodes a string constant stored in scrambled form.
     */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; ++i)
        {
            char c = chars[i];
            switch (i % 5)
            {
                case 0:
                {
                    c = (char)(c ^ '\u007f');
                    break;
                }
                case 1:
                {
                    c = (char)(c ^ '\u0007');
                    break;
                }
                case 2:
                {
                    c = (char)(c ^ 'Y');
                    break;
                }
                case 3:
                {
                    c = (char)(c ^ '\f');
                    break;
                }
                default:
                {
                    c = (char)(c ^ 'B');
                }
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

}
