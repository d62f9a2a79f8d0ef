// Stand-in for the framework's DisruptorEngine: runs published models on one LMAX disruptor consumer thread.
package com.lc.ibps.base.disruptor.engine;

import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.util.DaemonThreadFactory;

import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;

@Component
public class DisruptorEngine {

	private static final Logger logger = LoggerFactory.getLogger(DisruptorEngine.class);

	private final Disruptor<AtomicReference<DisruptorModel<?>>> disruptor = new Disruptor<>(AtomicReference::new, 1024, DaemonThreadFactory.INSTANCE);

	public DisruptorEngine() {
		disruptor.handleEventsWith((event, sequence, endOfBatch) -> {
			DisruptorModel<?> model = event.getAndSet(null);
			if (model.getContext() != null) {
				MDC.setContextMap(model.getContext());
			}
			try {
				model.execute();
			} catch (Exception e) {
				logger.error("Disruptor execution failed", e);
			} finally {
				MDC.clear();
			}
		});
		disruptor.start();
	}

	public void publishEvent(DisruptorModel<?> model) {
		disruptor.publishEvent((event, sequence) -> event.set(model));
	}

	@PreDestroy
	public void shutdown() {
		disruptor.shutdown();
	}
}
