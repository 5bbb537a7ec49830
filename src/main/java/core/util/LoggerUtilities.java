/*
 * Attaches log4j appenders to the root logger: a console appender, and daily rolling files placed
 * either where the caller says or in a logs folder under the roaming application support path. No
 * configure method removes existing appenders, so calling one more than once writes each log line
 * again for every extra appender.
 */
package core.util;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class LoggerUtilities {
	
	public static Logger LOGGER = Logger.getLogger(LoggerUtilities.class);
	
	public static final String FILE_APPENDER_PATTERN = "[%d{yyyy.MM.dd HH:mm:ss.SSS}][%5p][%t][%C.%M:%L] %m%n";
	
	public static void configureStandardOutProperties() {
		PatternLayout pl = new PatternLayout("[%d{HH:mm:ss}][%t][%-5p] %C.%M:%L: %m%n");
		ConsoleAppender appender = new ConsoleAppender(pl);
		Logger.getRootLogger().addAppender(appender);
	}
	
	/**
	 * Unlike the File overload, this does not create the directory and adds no console output; the
	 * date pattern gives each rolled file a suffix of the form .yyyy-MM-dd.
	 */
	public static void configureStandardLogProperties(File file, String fileName) throws IOException {

        File logFile = new File(file + File.separator + fileName);

        PatternLayout pl = new PatternLayout("[%d{HH:mm:ss}][%t][%-5p] %C.%M:%L: %m%n");
        Logger.getRootLogger().addAppender(new DailyRollingFileAppender(pl, logFile.getPath(), "'.'yyyy-MM-dd"));
    }
	
	/**
	 * addAppender replaces whatever layout the caller set on the appender with the console
	 * pattern.
	 */
	public static void configureStandardLogProperties(Appender appender) throws IOException {       		        
		
		configureStandardOutProperties();
		
        addAppender(appender);
		        
    }
	
	public static void configureStandardLogProperties(String appName) throws IOException {       		        
		
		configureStandardLogProperties(getLogFile(appName, "logs.log"));
		       
    }
	
	public static void configureStandardLogProperties(File logFile) throws IOException {       		        
		
		configureStandardOutProperties();
				
		// A bare file name has no parent, so nothing is created; otherwise missing directories are
		// made so the appender can open the file.
		if (logFile.getParentFile() != null) logFile.getParentFile().mkdirs();
				
		DailyRollingFileAppender drfa = new DailyRollingFileAppender(new PatternLayout(FILE_APPENDER_PATTERN), logFile.getPath(), ".yyyy-MM-dd");
		
		Logger.getRootLogger().addAppender(drfa);    		        
		        
    }
	
	public static void addAppender(Appender appender) throws IOException{
		PatternLayout pl = new PatternLayout("[%d{HH:mm:ss}][%t][%-5p] %C.%M:%L: %m%n");					        

        appender.setLayout(pl);
        Logger.getRootLogger().addAppender(appender);
	}
	
	public static File getLogFilePath(String applicationName) throws IOException {
				
		String path = SystemUtilities.getRoamingApplicationSupportPath();				
		File file = new File(path + "/" + applicationName + "/logs");
		// mkdirs returns false when the folder already exists, so only a folder that is still
		// absent counts as a failure.
		if(!file.mkdirs()){
			if(!file.exists()){
				throw new IOException("Could not create output path " + file);
			}
		}
		
		return file;
		
	}
	
	public static File getLogFile(final String applicationName, String fileName) throws IOException {
				
		File file = getLogFilePath(applicationName);				
		if (!file.exists() && !file.mkdirs()) {
			throw new IOException("Could not create output path " + file);
		}
		
		file = new File(file.getPath() + "/" + fileName);
		
		return file;
	}
	
}
