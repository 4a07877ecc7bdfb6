package infrastructure;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class LoggingManager {

	// every logger created so far, so that a new level reaches all of them
	private static final Set<Logger> loggers = new HashSet<Logger>();

	private LoggingManager() {
		
	}
	
	/**
	 * A second call for one class gets the same log4j logger, so the set keeps one entry, but its
	 * level goes back to INFO.
	 */
	public static Logger CreateLogger(Class<?> type){
		Logger logger = Logger.getLogger(type);
		// the level is set on the logger itself, so getLevel() shows it
		logger.setLevel(Level.INFO);
		loggers.add(logger);
		return logger;
	}
	
	public static void SetLoggerLevel(String level){
		for (Logger logger : loggers){
			// a name log4j does not know leaves the level as it was
			logger.setLevel(Level.toLevel(level, logger.getLevel()));
		}
	}
}
