package com.zalnoren.utilities;

import com.zalnoren.data.Application;

/**
 * A context that holds the loaded organisation.
 */
public interface IApplication {
	Application getEventApplication();
}
